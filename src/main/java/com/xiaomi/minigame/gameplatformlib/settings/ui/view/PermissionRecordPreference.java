/*
 * Shows one permission usage record as a non-clickable preference row. Every bind fills three
 * TextViews from the record given to the constructor: the permission description, a formatted
 * string with time and count, and the time alone. A null record hides the row instead.
 */
package com.xiaomi.minigame.gameplatformlib.settings.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.xiaomi.minigame.gamebaselib.PermissionDescUtils;
import com.xiaomi.minigame.gamepermissionlib.table.PermissionRecordTable;
import com.xiaomi.minigame.gameplatformlib.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import miuix.core.util.RomUtils;
import miuix.preference.TextPreference;

public class PermissionRecordPreference extends TextPreference {

    public final PermissionRecordTable recordTable;

    public PermissionRecordPreference(Context context, PermissionRecordTable recordTable) {
        super(context);
        // A different layout is used when RomUtils.b() returns more than 1; both layouts must
        // contain the three TextView ids looked up in onBindViewHolder.
        setLayoutResource(RomUtils.b() > 1 ? R.layout.preference_permission_record_os2
            : R.layout.preference_permission_record);
        this.recordTable = recordTable;
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // recordTable is final, so a row built with null stays hidden on every bind.
        if (this.recordTable == null) {
            //  无必要存在的界面
            this.setVisible(false);
        } else {
            // Turned off on each bind because the row only displays data.
            holder.itemView.setClickable(false);
            View view = holder.itemView;
            ((TextView)view.findViewById(R.id.app_behavior_perm_name)).setText(PermissionDescUtils.getPermissionDesc(
                this.getContext(),
                recordTable.getPermissionName()
            ));

            ((TextView)view.findViewById(R.id.app_behavior_event_name)).setText(this.getContext()
                .getResources()
                .getString(
                    R.string.setting_permission_record_times, getLocalTimeStr(recordTable.getRecordTime()),
                    String.valueOf(recordTable.getCount())
                ));

            ((TextView)view.findViewById(R.id.app_behavior_time)).setText(getLocalTimeStr(recordTable.getRecordTime()));

        }
    }

    /**
     * Formats hour and minute in 24-hour form using the default locale and time zone, dropping the
     * date; for example a record at 14:05 local time gives 14:05. A new formatter is created on
     * every call.
     */
    private String getLocalTimeStr(long timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String str = dateFormat.format(new Timestamp(timeStamp));
        return str;
    }
}
