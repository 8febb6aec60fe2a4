/*
 * Converts dp to pixels and reads the screen size from the display metrics of the context's
 * resources. dip2px adds 0.5 before truncating, so 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
 */
package com.mibelor.rujingyou.app.framework.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
