/*
 * Reports each adapter position of a RecyclerView at most once, when at least a third of its item
 * view's height is visible on screen. start registers a scroll listener and posts one first check
 * to the view's queue. After that, checkExposure runs each time scrolling comes to rest.
 * exposedPositions holds the positions already reported across checks; stop removes only the
 * listener and keeps that set.
 */
package com.xiaomi.minigame.gameplatformlib.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

public class RecyclerViewExposureTracker {
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    /**
     * Fixed at 0.33 by the constructor. An item counts as exposed when its visible height is at
     * least this fraction of its full height.
     */
    public final float visibleRatio;
    /**
     * Positions already reported. The set is not cleared here, so a position is reported once for
     * the tracker's lifetime.
     */
    public final HashSet<Integer> exposedPositions = new HashSet<>();
    public final OnItemExposedListener exposureListener;
    public interface OnItemExposedListener {
        void onItemExposed(int position);
    }
    /**
     * @param recyclerView 需要监测的RecyclerView，其LayoutManager必须是LinearLayoutManager。
     * @param exposureListener 当item曝光时的回调。
     */
    public RecyclerViewExposureTracker(RecyclerView recyclerView, OnItemExposedListener exposureListener) {
        // checkExposure relies on findFirstVisibleItemPosition and findLastVisibleItemPosition, so
        // any other layout manager is rejected at construction.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("RecyclerView's LayoutManager must be an instance of LinearLayoutManager.");
        }
        this.recyclerView = recyclerView;
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.exposureListener = exposureListener;
        this.visibleRatio = 0.33f;
    }
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checking only when scrolling stops avoids work on every scroll frame. Items passed
            // over mid-fling are not checked.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkExposure();
            }
        }
    };
    /**
     * 遍历可见的Item，判断它们是否满足曝光条件。
     */
    public final void checkExposure() {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // NO_POSITION means no item is visible, for example with an empty adapter, so there is
        // nothing to check.
        if (firstVisible == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = firstVisible; i <= lastVisible; i++) {
            if (exposedPositions.contains(i)) {
                continue;
            }
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView != null) {
                // 1. 获取RecyclerView本身在屏幕上的可见区域
                Rect recyclerViewRect = new Rect();
                recyclerView.getGlobalVisibleRect(recyclerViewRect);
                // 2. 获取Item视图的完整高度和它在屏幕上的可见矩形
                int itemFullHeight = itemView.getHeight();
                // An item with zero height, such as one not measured yet, is skipped and checked
                // again on a later idle.
                if (itemFullHeight <= 0) {
                    continue;
                }
                Rect itemVisibleRect = new Rect();
                boolean IsVisible = itemView.getGlobalVisibleRect(itemVisibleRect);
                // 3. 判断条件：视图可见且可见高度达到阈值
                if (IsVisible && itemVisibleRect.height() >= itemFullHeight * visibleRatio) {
                    exposedPositions.add(i);
                    exposureListener.onItemExposed(i);
                }
            }
        }
    }
    public void start() {
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.post(this::checkExposure);
    }
    public void stop() {
        recyclerView.removeOnScrollListener(scrollListener);
    }
}
