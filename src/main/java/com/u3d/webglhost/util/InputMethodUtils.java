package com.u3d.webglhost.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodUtils {
    /**
     * The input method manager of the application context, or null when no context was set when
     * this class loaded.
     */
    public static final InputMethodManager inputMethodManager = AppContext.context == null ? null
            : (InputMethodManager) AppContext.context.getSystemService(Context.INPUT_METHOD_SERVICE);

    private InputMethodUtils() {
    }

    public static void hideSoftInput(View view) {
        if (view == null || inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
