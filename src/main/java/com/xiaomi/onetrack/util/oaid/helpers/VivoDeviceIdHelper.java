/*
 * Queries the Vivo identifier content provider for the OAID and reads the value column of the
 * first row. It returns an empty string when the cursor is null or has no rows, or when the query
 * throws.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.onetrack.util.Logger;

public class VivoDeviceIdHelper {

    private static final String TAG = "VivoDeviceIDHelper";

    public String getOaid(Context context) {
        String OAID = "";
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

        try{
            Cursor cursor = context.getContentResolver().query(uri,null,null,null,null);

            // ContentResolver.query returns null when the provider cannot be reached, which leaves
            // OAID empty.
            if(cursor != null){
                // Only the first row is read, and any further rows are ignored.
                if(cursor.moveToNext()){
                    OAID = cursor.getString(cursor.getColumnIndex("value"));
                }
                cursor.close();
            }
        } catch (Exception e){
            Logger.log(TAG, e.getMessage());
        }
        return OAID;
    }
}
