/*
 * RecyclerView asks for these offsets for each row during layout. With a space of 12, the first
 * row gets 12 above and 12 below, and every later row gets 12 below, so neighbouring rows are 12
 * apart.
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space above the first row and below every row.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public ListItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? space : 0;
        outRect.bottom = space;
    }
}
