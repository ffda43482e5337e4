package com.xiaomi.minigame.gamefeaturelib.platform.guide.adapter;

import android.view.View;

/**
 * Click on one item of a list (the guide's media strip, a game row): hands the item's position,
 * the list's type and its package name to the listener.
 */
public class GuideItemClickListener implements View.OnClickListener {
    public final int position;
    public final OnItemClickListener listener;
    public final int type;
    public final String packageName;

    public GuideItemClickListener(int position, OnItemClickListener listener, int type, String packageName) {
        this.position = position;
        this.listener = listener;
        this.type = type;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClick(position, type, packageName);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int type, String packageName);
    }
}
