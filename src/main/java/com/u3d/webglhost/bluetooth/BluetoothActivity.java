package com.u3d.webglhost.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.u3d.webglhost.HostManager;
import com.u3d.webglhost.log.ULog;

/**
 * A screen without a view of its own: it opens the system's bluetooth switch ("openBluetoothAdapter")
 * or bluetooth settings ("openSystemBluetoothSetting") and hands the result back through the
 * messenger it was given, with its request id.
 */
public class BluetoothActivity extends Activity {
    private static final String TAG = "HostBluetooth";
    private static final int REQUEST_ENABLE = 1;
    private static final int REQUEST_SETTINGS = 2;

    private Messenger messenger;
    private int reqId;

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        messenger = intent.getParcelableExtra("messenger");
        reqId = intent.getIntExtra("reqId", 0);
        if (savedInstanceState != null) {
            return;
        }
        boolean enable = "openBluetoothAdapter".equals(intent.getStringExtra("reqType"));
        try {
            if (enable) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE);
            } else {
                startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), REQUEST_SETTINGS);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            ULog.warn(TAG, "Cannot open the bluetooth screen", e);
            reply(enable ? HostManager.MessageHandler.obtainUpdateMessage(reqId, 1)
                    : HostManager.MessageHandler.obtainStartMessage(reqId, RESULT_CANCELED));
        }
    }

    /**
     * The switch answers with an update message (0 when bluetooth is on now), the settings screen
     * with a start message carrying its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE) {
            reply(HostManager.MessageHandler.obtainUpdateMessage(reqId, resultCode == RESULT_OK ? 0 : 1));
        } else {
            reply(HostManager.MessageHandler.obtainStartMessage(reqId, RESULT_OK));
        }
    }

    private void reply(Message message) {
        if (messenger != null) {
            try {
                messenger.send(message);
            } catch (RemoteException e) {
                ULog.warn(TAG, "The host is gone", e);
            }
        }
        finish();
    }
}
