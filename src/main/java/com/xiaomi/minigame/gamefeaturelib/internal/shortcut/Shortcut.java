/*
 * Serves the game's shortcut calls: invokeInner reads the manifest's package, name and icon and
 * answers hasInstalled at once. For install it either shows a confirm dialog on the UI thread or
 * takes the direct path. Both install paths hand the request and values to an AdFreeTask on the io
 * executor, and addShortcut pins with a broadcast callback and answers the request. Results reach
 * the game through request.callback, while invokeInner returns SUCCESS.
 */
package com.xiaomi.minigame.gamefeaturelib.internal.shortcut;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.minigame.annotationlib.annotation.FeatureExtensionAnnotation;
import com.xiaomi.minigame.gamebaselib.ApplicationGame;
import com.xiaomi.minigame.gamebaselib.adfree.AdFreeTask;
import com.xiaomi.minigame.gamebaselib.bean.ManifestAppInfo;
import com.xiaomi.minigame.gamebaselib.bean.Source;
import com.xiaomi.minigame.gamebaselib.executor.Executors;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;
import com.xiaomi.minigame.gamebridgelib.bridge.FeatureExtension;
import com.xiaomi.minigame.gamebridgelib.bridge.Request;
import com.xiaomi.minigame.gamebridgelib.bridge.Response;
import com.xiaomi.minigame.gamebridgelib.manager.GameResourceManager;
import com.xiaomi.minigame.gamefeaturelib.R;

import org.json.JSONException;
import org.json.JSONObject;

import miuix.appcompat.app.AlertDialog;

/**
 * The game's "add to home screen": hasInstalled answers {result}; install asks the user in a
 * dialog (or, with no activity in front, adds at once) and pins a launcher shortcut that starts the
 * game. The answer is SUCCESS, 201 when the user declines, 200 when pinning fails.
 */
@FeatureExtensionAnnotation
public class Shortcut extends FeatureExtension {
    private static final String TAG = "Shortcut";

    @Override
    public String getName() {
        return "system.shortcut";
    }

    @Override
    public Response invokeInner(Request request) throws JSONException {
        ManifestAppInfo appInfo = GameResourceManager.getInstance().getManifestAppInfo();
        // Without manifest info neither action can run. The failure goes to the callback while the
        // call itself still returns SUCCESS.
        if (appInfo == null) {
            request.callback.callback(new Response(200, "app info is null"));
            return Response.SUCCESS;
        }
        String packageName = appInfo.getPackageName();
        if ("hasInstalled".equals(request.action)) {
            Context context = ApplicationGame.getInstance().getApplication();
            JSONObject result = new JSONObject();
            result.put("result", ShortcutManager.hasShortcut(context, packageName, ""));
            request.callback.callback(new Response(result));
        } else if ("install".equals(request.action)) {
            String label = appInfo.getName();
            // An empty icon uri becomes null, which addShortcut later answers with 200.
            Uri iconUri = TextUtils.isEmpty(appInfo.getIconUri()) ? null : Uri.parse(appInfo.getIconUri());
            Activity activity = GameResourceManager.getInstance().getActivity();
            // A finishing activity can no longer show a dialog, so it is treated like having none
            // and the shortcut is added without asking.
            if (activity == null || activity.isFinishing()) {
                // run() is called here directly but only posts to the io executor, so invokeInner
                // does not wait for the pinning.
                new DirectInstallRunnable(request, ApplicationGame.getInstance().getApplication(), packageName, label, iconUri).run();
            } else {
                // The dialog is built and shown on the activity's UI thread, because view work
                // must happen there.
                activity.runOnUiThread(() -> showInstallDialog(request, activity, packageName, label, iconUri));
            }
        }
        return Response.SUCCESS;
    }

    private static void showInstallDialog(Request request, Activity activity, String packageName, String label, Uri iconUri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.I(R.string.features_dlg_shortcut_title);
        builder.p(activity.getString(R.string.features_dlg_shortcut_message, label));
        builder.C(R.string.features_dlg_shortcut_ok, new InstallConfirmListener(request, activity, packageName, label, iconUri));
        // The listener passed with the cancel string answers 201, so a declined install still gets
        // an answer.
        builder.t(R.string.features_dlg_shortcut_cancel,
                (dialog, which) -> request.callback.callback(new Response(201, "user refused")));
        builder.d(false);
        builder.b().show();
    }

    /**
     * Pins the game's shortcut and answers the request. Runs off the main thread (the icon is
     * decoded here).
     */
    public static void addShortcut(Request request, Context context, String packageName, String label, Uri iconUri) {
        // Both values are needed for a launcher shortcut, and the check runs before any intent is
        // made.
        if (iconUri == null || TextUtils.isEmpty(label)) {
            request.callback.callback(new Response(200, "name or icon of the game is empty"));
            return;
        }
        Source source = new Source();
        source.putExtra("scene", "api");
        String callbackAction = ShortcutManager.getCallbackAction();
        IntentSender callback = null;
        try {
            // The explicit package keeps the callback broadcast inside this app, and pkg carries
            // the game's package.
            Intent intent = new Intent(callbackAction);
            intent.setPackage(context.getPackageName());
            intent.putExtra("pkg", packageName);
            // The request code from packageName.hashCode() gives each game its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes the extras when the same game asks again.
            callback = PendingIntent.getBroadcast(context, packageName.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                    .getIntentSender();
        } catch (RuntimeException e) {
            // If the callback can't be made it stays null, and the pin is still attempted without
            // it.
            LogUtils.w(TAG, "no callback for the shortcut of " + packageName + ": " + e.getMessage());
        }
        // The boolean from ShortcutManager.addShortcut picks the answer: true gives SUCCESS, false
        // gives 200.
        if (ShortcutManager.addShortcut(context, packageName, label, iconUri, source, callback)) {
            request.callback.callback(Response.SUCCESS);
        } else {
            request.callback.callback(new Response(200, "install shortcut failed"));
        }
    }

    /**
     * The OK button of the install dialog: the shortcut is added on the io executor.
     */
    public static class InstallConfirmListener implements DialogInterface.OnClickListener {
        /**
         * These values are captured when the dialog is built, so the click handler needs no other
         * state.
         */
        public final Request request;
        public final Activity activity;
        public final String packageName;
        public final String label;
        public final Uri iconUri;

        public InstallConfirmListener(Request request, Activity activity, String packageName, String label, Uri iconUri) {
            this.request = request;
            this.activity = activity;
            this.packageName = packageName;
            this.label = label;
            this.iconUri = iconUri;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The click arrives on the main thread. The captured values move to the io executor,
            // keeping the icon decoding off it.
            Executors.io().execute(new AdFreeTask(this, request, activity, packageName, label, iconUri));
        }
    }

    /**
     * An install with no activity to ask in: the shortcut is added at once on the io executor.
     */
    public static class DirectInstallRunnable implements Runnable {
        public final Request request;
        public final Context context;
        public final String packageName;
        public final String label;
        public final Uri iconUri;

        public DirectInstallRunnable(Request request, Context context, String packageName, String label, Uri iconUri) {
            this.request = request;
            this.context = context;
            this.packageName = packageName;
            this.label = label;
            this.iconUri = iconUri;
        }

        @Override
        public final void run() {
            // This is the same hand-off as the dialog's OK button, with the application context in
            // place of an activity.
            Executors.io().execute(new AdFreeTask(this, request, context, packageName, label, iconUri));
        }
    }
}
