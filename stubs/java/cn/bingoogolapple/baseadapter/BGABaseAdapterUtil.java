/*
 * Replacement for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGABaseAdapterUtil), not served by
 * any registry here: own code written from this app's callers. dp2px converts dp to pixels with the
 * display density.
 */
package cn.bingoogolapple.baseadapter;

import android.content.res.Resources;
import android.util.TypedValue;

public class BGABaseAdapterUtil {

    private BGABaseAdapterUtil() {
    }

    public static int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                Resources.getSystem().getDisplayMetrics());
    }
}
