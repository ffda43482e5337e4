package com.u3d.webglhost.appAuthSetting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.u3d.webglhost.HostManager;
import com.u3d.webglhost.log.ULog;

/**
 * A screen without a view of its own: it opens the system's permission settings of this app, where
 * the user grants or withdraws what the game may use, and when the user comes back it answers the
 * request through the messenger it was given.
 */
public class AuthorizeSettingActivity extends Activity {
    private static final String TAG = "HostAppAuthSetting";
    private static final int REQUEST_SETTINGS = 1;

    private Messenger messenger;
    private int reqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = getIntent().getParcelableExtra("messenger");
        reqId = getIntent().getIntExtra("reqId", 0);
        if (savedInstanceState != null) {
            return;
        }
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        try {
            startActivityForResult(settings, REQUEST_SETTINGS);
        } catch (ActivityNotFoundException e) {
            ULog.warn(TAG, "Cannot open the app settings", e);
            reply(RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen gives no result of its own; coming back means it was shown.
        reply(RESULT_OK);
    }

    private void reply(int result) {
        if (messenger != null) {
            try {
                messenger.send(HostManager.MessageHandler.obtainStopMessage(reqId, result));
            } catch (RemoteException e) {
                ULog.warn(TAG, "The host is gone", e);
            }
        }
        finish();
    }
}
