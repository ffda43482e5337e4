/*
 * Shows a feedback web page in a WebView, taking the address from the launch intent's "url" extra
 * and closing at once when it is empty. When "need_cookie" is set, it first stores cookies
 * describing the current user and app, and only then loads the page. When the page asks for a
 * file, FeedbackChromeClient stores the WebView's callback in filePathCallback. openAlbum or
 * openCamera then starts a picker or capture activity, and onActivityResult or
 * onRequestPermissionsResult returns a Uri array or null to that callback. Links go through
 * FeedbackWebViewClient, and back presses step through the WebView history before leaving.
 */
package com.xiaomi.minigame.gameplatformlib.feedback.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.account.GameAccountManager;
import com.xiaomi.minigame.gamefeaturelib.account.UserInfo;
import com.xiaomi.minigame.gameplatformlib.R;
import com.xiaomi.minigame.platformbaselib.base.BaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class FeedBackWebViewActivity extends BaseActivity {
    public static final int defaultCode = 0;
    private static final String TAG = "FeedBackWebViewActivity";
    /**
     * Set in init and nulled by onRecycle, so onBackPressed and onRecycle check it for null first.
     */
    public WebView webView;
    /**
     * Pending file-chooser callback. Whenever a result, a cancel or a failure is delivered, the
     * field is reset to null, so a later chooser never receives an older answer.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Output location given to the camera. The captured photo is written here, so for request 100
     * onActivityResult returns this Uri rather than reading the result intent.
     */
    public Uri cameraImageUri;

    @Override
    public final View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_feedback_webview, null);
    }

    @Override
    public final void init(Bundle savedInstanceState) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        webView = this.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Each load goes to the network instead of the HTTP cache, so the page always reflects the
        // current server state.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Third-party cookies are accepted for this WebView so that embedded content from other
        // hosts can keep its own cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        webView.setWebViewClient(new FeedbackWebViewClient(this));
        webView.setWebChromeClient(new FeedbackChromeClient(this));

        String url = getIntent().getStringExtra("url");

        boolean needCookie = getIntent().getBooleanExtra("need_cookie", false);
        if (!TextUtils.isEmpty(url)) {
            if (needCookie) {
                GameAccountManager gameAccountManager = GameAccountManager.INSTANCE;
                UserInfo userInfo = gameAccountManager.getCurrentUserInfo();
                // Falls back to the package name in the game's manifest info. If both are missing,
                // the value stays null, and Java concatenation then writes the literal text "null"
                // into the cookie.
                String packageName = getIntent().getStringExtra("pakagename");
                if (TextUtils.isEmpty(packageName)) {
                    ManifestAppInfo manifestAppInfo = GameResourceManager.getInstance().getManifestAppInfo();
                    if (manifestAppInfo != null) {
                        packageName = manifestAppInfo.getPackageName();
                    }
                }

                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                // With no signed-in user, every user field is empty; for example, uuid becomes
                // "uuid=; path=/". Nickname and avatar URL are URL-encoded so that characters such
                // as ';' or spaces cannot split the cookie string.
                String[] cookies = new String[]{
                        buildCookieString("uuid", userInfo != null ? userInfo.getUserId() : ""),
                        buildCookieString("nickname", urlEncodeValue(userInfo != null ? userInfo.getNickname() : "")),
                        buildCookieString("sex", userInfo != null ? String.valueOf(userInfo.getGender()) : ""),
                        buildCookieString("face", urlEncodeValue(userInfo != null ? userInfo.getAvatarUrl() : "")),
                        buildCookieString("phone", ""),
                        buildCookieString("agent", "tinygame"),
                        buildCookieString("pakagename", packageName)
                };

                // Cookies are set against the page url, so they apply to that host. This task goes
                // into the cookie callback chain instead of being run here.
                LoadUrlWithCookieTask loadUrl = new LoadUrlWithCookieTask(1, this, url);

                // The first cookie is set here; the callback continues with the rest and then loads the page.
                cookieManager.setCookie(url, cookies[0], new SetCookieCallback(this, cookieManager, url, cookies, 0,
                        loadUrl));
            } else {
                // Without the cookie flag, the page loads immediately.
                webView.loadUrl(url);
            }
        } else {
            LogUtils.e(TAG, "URL is empty.");
            finish();
        }
    }

    /**
     * Joins a raw key and value with a root path, so the cookie applies to every path on the host;
     * for example, ("agent", "x") gives "agent=x; path=/". The value is not escaped here, so
     * callers encode it when it needs encoding.
     */
    public static String buildCookieString(String key, String value) {
        return key + "=" + value + "; path=/";
    }

    /**
     * Returns "" for null or empty input. Otherwise it form-encodes the value as UTF-8, so "a b"
     * becomes "a+b" and ";" becomes "%3B". If encoding throws, the unencoded value is returned.
     */
    public static String urlEncodeValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "URLEncoder error", e);
            return value;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive with no pending chooser are ignored.
        if (filePathCallback == null) return;
        // On RESULT_OK, an unknown request code or a missing data intent still answers with an
        // empty array. Any other result code answers with null.
        if (resultCode == RESULT_OK) {
            Uri[] results = new Uri[0];
            if (requestCode == 101 && data != null) {
                results = new Uri[]{data.getData()};
            } else if (requestCode == 100 && cameraImageUri != null) {
                results = new Uri[]{cameraImageUri};
            }
            filePathCallback.onReceiveValue(results);
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    @Override
    public final void onBackPressed() {
        // Leaves the activity only when the WebView has no page to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onRecycle() {
        if (webView != null) {
            // Loading is stopped and the view is detached from its parent before destroy.
            // Afterwards the field is nulled, so later back presses fall through to the default
            // behaviour.
            webView.clearHistory();
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, which happens when the permission request is interrupted,
        // counts as a denial. A grant repeats the matching open step: 101 opens the album and 100
        // opens the camera.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 101) {
                openAlbum();
            } else if (requestCode == 100) {
                openCamera();
            }
        } else {
            // On denial, the page's chooser is cancelled with null so it does not wait forever.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    public final void openAlbum() {
        try {
            // Picks one image from shared external storage. The answer comes back in
            // onActivityResult with request code 101.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
            // If no app can handle the pick intent, or it fails to start, the chooser is cancelled
            // with null.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    public final void openCamera() {
        try {
            // Every capture reuses the same file name in the external cache directory, so a new
            // photo overwrites the previous one.
            File photoFile = new File(getExternalCacheDir(), "/tmp_camera.jpg");
            // getUriForFile throws unless a FileProvider is declared with the authority
            // "<package>.file". The catch block then cancels the chooser.
            cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".file", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            LogUtils.e(TAG, "feedback take photo err", e);
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }
}
