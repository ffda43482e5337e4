/*
 * Resolves one theme attribute to a color, returning 0 when the attribute is undefined, and
 * recycles the TypedArray before returning.
 */
package miuix.recyclerview.card;

import android.content.Context;
import android.content.res.TypedArray;

public class LiteUtils {
    private LiteUtils() {
    }

    public static int getAttrColor(Context context, int res) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{res});
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }
}
