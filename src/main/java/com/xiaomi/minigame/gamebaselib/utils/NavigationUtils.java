/*
 * Turns a URL string into an activity launch: navigate sends tel URIs to the dialer, sms and
 * mailto URIs to a send-to intent, and everything else to view, which starts the intent from
 * parseIntent only after the package manager resolves it. canNavigate runs the same parse and
 * resolve check without launching anything. parseIntent either pins the intent to this app's
 * package, when the host is in HAP_HOST, or marks it browsable. navigateAppLaunch separately
 * starts another installed app by its package name.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for starting activities specified by a URL.
 *
 */
public class NavigationUtils {
    private static final String TAG = "NavigationUtils";

    private static final String SCHEMA_TEL = "tel";
    private static final String SCHEMA_SMS = "sms";
    private static final String SCHEMA_MAILTO = "mailto";

    /**
     * Hosts whose URLs open inside this app; matching is exact, so another subdomain of these
     * hosts does not match.
     */
    private static final List<String> HAP_HOST = new ArrayList<>();

    static {
        HAP_HOST.add("app");
        HAP_HOST.add("hapjs.org");
        HAP_HOST.add("hybrid.miui.com");
        HAP_HOST.add("hybrid.xiaomi.com");
    }

    public static boolean canNavigate(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            Intent intent = parseIntent(context, url);
            return context.getPackageManager().resolveActivity(intent, 0) != null;
        } catch (URISyntaxException e) {
            return false;

        }
    }

    private static Intent parseIntent(Context context, String url) throws URISyntaxException {
        // URI_INTENT_SCHEME lets intent: URIs carry their own action, package and extras, while a
        // plain URL becomes a VIEW intent with the URL as data. Component and selector are cleared
        // so only implicit resolution picks the target, and the grant flags are dropped so a URL
        // cannot pass on access to this app's content URIs.
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        String host = Uri.parse(url).getHost();
        if (HAP_HOST.contains(host)) {
            intent.setPackage(context.getPackageName());
        } else {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        return intent;
    }

    private static void dial(Context context, Uri uri, Bundle configs) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(uri);
        if (configs != null) {
            intent.putExtras(configs);
        }
        context.startActivity(intent);
    }

    private static boolean isHapHost(Uri uri) {
        String host = uri.getHost();
        return !TextUtils.isEmpty(host) && HAP_HOST.contains(host);
    }

    /**
     * 导航到内部及外部页面
     */
    public static boolean navigate(Context context, String url, Bundle configs) {
        if (url == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        // Web URLs are refused unless their host is a hap host, and a URL with no scheme, such as
        // a bare path, is refused as well.
        if (TextUtils.isEmpty(scheme)
            || (UriUtils.isWebSchema(scheme) && !isHapHost(uri))) {
            return false;
        }

        try {
            if (SCHEMA_TEL.equals(scheme)) {
                dial(context, uri, configs);
            } else if (SCHEMA_SMS.equals(scheme) || SCHEMA_MAILTO.equals(scheme)) {
                sendTo(context, uri, configs);
            } else {
                return view(context, url, configs);
            }
            return true;
        } catch (ActivityNotFoundException exception) {
            Log.e(TAG, "Ad#Fail to navigate to url: " + url, exception);
            return false;
        }
    }

    public static boolean navigateAppLaunch(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Null when the package isn't installed or has no launcher activity. Exceptions are
            // swallowed and logged only when DebugUtils.isDebug() is true, so every failure
            // returns false.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
                return true;
            }
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                Log.d(TAG, "navigateAppHome " + "packageName=" + packageName + " e=" + e.getMessage());
            }
        }
        return false;
    }

    private static void sendTo(Context context, Uri uri, Bundle configs) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);
        if (configs != null) {
            intent.putExtras(configs);
        }
        context.startActivity(intent);
    }


    private static boolean view(Context context, String url, Bundle configs) {
        try {
            Intent intent = parseIntent(context, url);

            // Resolving first makes an unhandled URL return false instead of throwing; configs are
            // attached only to an intent that will actually be started.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                if (configs != null) {
                    intent.putExtras(configs);
                }
                context.startActivity(intent);
                return true;
            }
        } catch (URISyntaxException e) {
            return false;

        }
        return false;

    }
}
