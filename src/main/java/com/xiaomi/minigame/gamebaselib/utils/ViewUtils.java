/*
 * Scales a rectangle given as JSON with width, height, x and y keys by a ratio, shifts its origin
 * by an offset, and returns the result as a JSON string.
 */
package com.xiaomi.minigame.gamebaselib.utils;

import org.json.JSONObject;

/**
 * View 相关工具类
 */

public class ViewUtils {

    private static final String TAG = "ViewUtils";
    
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";

    public static String getSizeAndCoordinateForJson(JSONObject topBarRect, float ratio){
        // Delegates with zero offsets, so only scaling applies.
        return getSizeAndCoordinateForJson(topBarRect, 0, 0, ratio);
    }

    public static String getSizeAndCoordinateForJson(JSONObject topBarRect, int offsetX, int offsetY, float ratio){
        JSONObject rotationViewSizeAndCoordinate = new JSONObject();
        try {
            // A null rectangle yields the empty object string "{}".
            if (topBarRect == null) {
                   return rotationViewSizeAndCoordinate.toString();
            }
            // Missing width or height default to -1 before scaling, so with ratio 2 an absent
            // width becomes -2.0; missing x and y default to 0.
            double width = topBarRect.optInt(KEY_WIDTH, -1) * ratio;
            double height = topBarRect.optInt(KEY_HEIGHT, -1) * ratio;
            // The offset is added after scaling: x 10, ratio 2 and offsetX 5 give 25.0.
            double x = topBarRect.optInt(KEY_X, 0) * ratio + offsetX;
            double y = topBarRect.optInt(KEY_Y, 0) * ratio + offsetY;

            rotationViewSizeAndCoordinate.put(KEY_WIDTH, width);
            rotationViewSizeAndCoordinate.put(KEY_HEIGHT, height);
            rotationViewSizeAndCoordinate.put(KEY_X, x);
            rotationViewSizeAndCoordinate.put(KEY_Y, y);
        } catch (Exception exception) {

        }
        return rotationViewSizeAndCoordinate.toString();
    }
}
