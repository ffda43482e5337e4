/*
 * Compares an old and a new list of PreferenceInfo for RecyclerView's DiffUtil, so an adapter
 * redraws only the rows that changed. Two rows are the same item when their ids match, and their
 * contents are the same when both name and status match. Both checks return false for positions
 * past either list's end or for null entries, so DiffUtil treats those rows as changed.
 */
package com.xiaomi.minigame.gameplatformlib.subscribe.fragment.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.xiaomi.minigame.gameplatformlib.subscribe.model.PreferenceInfo;

import java.util.ArrayList;
import java.util.Objects;

public class PreferenceInfoDiffCallback extends DiffUtil.Callback {

    public final ArrayList oldList;
    public final ArrayList newList;

    public PreferenceInfoDiffCallback(ArrayList oldList, ArrayList newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final int getOldListSize() {
        return oldList.size();
    }

    @Override
    public final int getNewListSize() {
        return newList.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldList == null || newList == null
                || oldList.size() <= oldItemPosition || newList.size() <= newItemPosition) {
            return false;
        }
        PreferenceInfo info1 = (PreferenceInfo) oldList.get(oldItemPosition);
        PreferenceInfo info2 = (PreferenceInfo) newList.get(newItemPosition);
        if (info1 == null || info2 == null) {
            return false;
        }
        // Objects.equals makes two null ids count as the same item.
        return Objects.equals(info1.getId(), info2.getId());
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldList == null || newList == null
                || oldList.size() <= oldItemPosition || newList.size() <= newItemPosition) {
            return false;
        }
        PreferenceInfo info1 = (PreferenceInfo) oldList.get(oldItemPosition);
        PreferenceInfo info2 = (PreferenceInfo) newList.get(newItemPosition);
        if (info1 == null || info2 == null) {
            return false;
        }
        int status1 = info1.getPreferenceStatus();
        int status2 = info2.getPreferenceStatus();
        String name1 = info1.getPreferenceName();
        String name2 = info2.getPreferenceName();
        // A status change alone, for example 0 to 1 under the same name, makes this false, so
        // DiffUtil rebinds that row.
        return name1.equals(name2) && status1 == status2;
    }
}
