package com.xiaomi.minigame.gamedebuggerlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Who may launch a game in debug mode: only an app signed with this app's key.
 */
public class SignatureUtils {

    public static boolean isValidSignature(Context context, int uid) {
        return context.getPackageManager().checkSignatures(Process.myUid(), uid) == PackageManager.SIGNATURE_MATCH;
    }
}
