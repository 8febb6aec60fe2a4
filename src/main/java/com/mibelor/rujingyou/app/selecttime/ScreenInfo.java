/*
 * Captures the metrics of an activity's default display once at construction and reports the
 * height in pixels from them.
 */
package com.mibelor.rujingyou.app.selecttime;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 
 * 类描述：屏幕尺寸
 */
public class ScreenInfo {
    private final DisplayMetrics dm = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * 屏幕高度(px)
     */
    public int getHeight() {
        return dm.heightPixels;
    }
}
