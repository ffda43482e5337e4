/*
 * Wraps one permission's stored action row with three runtime flags (system switch on, special
 * permission, rationale dialog shown) so they can travel in a Parcel. permissionEnable() combines
 * the system switch with the row's own granted state. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.xiaomi.minigame.gamepermissionlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.minigame.gamepermissionlib.table.PermissionActionTable;

public class RequestPermissionData implements Parcelable {

    private final PermissionActionTable permissionActionTable;
    // 系统权限开关
    private boolean systemEnable;
    // 是否是特殊权限
    private final boolean isSpecial;
    // 是否触发了动态授权弹框
    private boolean shouldShowRequestPermissionRationale;

    public RequestPermissionData(PermissionActionTable permissionActionTable, boolean isSpecial, boolean systemEnable) {
        this.permissionActionTable = permissionActionTable;
        this.isSpecial = isSpecial;
        this.systemEnable = systemEnable;
    }

    /**
     * Any nonzero byte reads back as true. The row is rebuilt through PermissionActionTable's own
     * Parcelable support, using that class's loader.
     */
    public RequestPermissionData(Parcel in) {
        permissionActionTable = in.readParcelable(PermissionActionTable.class.getClassLoader());
        systemEnable = in.readByte() != 0;
        isSpecial = in.readByte() != 0;
        shouldShowRequestPermissionRationale = in.readByte() != 0;
    }

    public static final Creator<RequestPermissionData> CREATOR = new Creator<RequestPermissionData>() {
        @Override
        public RequestPermissionData createFromParcel(Parcel in) {
            return new RequestPermissionData(in);
        }

        @Override
        public RequestPermissionData[] newArray(int size) {
            return new RequestPermissionData[size];
        }
    };

    public PermissionActionTable getPermissionActionData() {
        return permissionActionTable;
    }

    public boolean isShouldShowRequestPermissionRationale() {
        return shouldShowRequestPermissionRationale;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public boolean isSystemEnable() {
        return systemEnable;
    }

    /**
     * Returns true only when a row exists, the system switch is on, and the row reports granted. A
     * null row gives false instead of throwing, so data built without a row always counts as
     * disabled.
     */
    public boolean permissionEnable() {
        if (permissionActionTable == null) {
            return false;
        }
        return systemEnable && (permissionActionTable.isPermissionGranted());
    }

    public void setShouldShowRequestPermissionRationale(boolean shouldShowRequestPermissionRationale) {
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    public void setSystemEnable(boolean systemEnable) {
        this.systemEnable = systemEnable;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the table, then systemEnable, isSpecial and
        // shouldShowRequestPermissionRationale. Reordering here without changing the Parcel
        // constructor would mix up the three flags.
        dest.writeParcelable(permissionActionTable, flags);
        dest.writeByte((byte) (systemEnable ? 1 : 0));
        dest.writeByte((byte) (isSpecial ? 1 : 0));
        dest.writeByte((byte) (shouldShowRequestPermissionRationale ? 1 : 0));
    }
}
