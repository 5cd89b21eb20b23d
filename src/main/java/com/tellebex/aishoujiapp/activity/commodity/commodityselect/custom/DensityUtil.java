/*
 * Converts dp values to whole pixels from the system display density.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom;

import android.content.res.Resources;

/**
 * dp 转 px，规格弹窗的间距用。不需要 Context：按系统显示密度换算。
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5, so 28 px.
        return (int) (dp * density + 0.5f);
    }
}
