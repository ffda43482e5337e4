/*
 * WebView that handles a touch only when it falls inside clickableRect, which ClickableRectTask
 * sets from the page. Touches outside it, and all touches before the rect is set, return false, so
 * the event is not consumed.
 */
package com.xiaomi.minigame.gamead.nativead;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;
import com.xiaomi.minigame.gamebaselib.utils.LogUtils;

public class GameNativeWebView extends WebView {

    private static final String TAG = "GameNativeWebView";

    public Rect clickableRect;

    public GameNativeWebView(Context context) {
        super(context);
    }

    public GameNativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameNativeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null || clickableRect == null) {
            if (DebugUtils.isDebug()) {
                LogUtils.d(TAG, "onTouchEvent event is null or clickable rect is null");
            }
            return false;
        }

        // getX and getY are relative to this view, matching the view-local rect; fractions are
        // truncated before the test.
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (clickableRect.contains(x, y)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Log.i(TAG, "current down event:(" + x + "," + y + ")");
            }
            // Inside the rect the event goes to the normal WebView handling; returning false
            // elsewhere also means later events of that gesture are not delivered here.
            return super.onTouchEvent(event);
        }

        return false;
    }

}
