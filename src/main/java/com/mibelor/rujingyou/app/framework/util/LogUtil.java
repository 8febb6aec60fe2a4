/*
 * Writes info-level log lines under one fixed tag; a null message is logged as "null".
 */
package com.mibelor.rujingyou.app.framework.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "rujingyou";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
