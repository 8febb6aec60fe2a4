/*
 * Small UI and collection helpers: closeSoftKeyboard hides the input method using the given view's
 * window token, and isListEmpty treats null and an empty list alike.
 */
package com.mibelor.rujingyou.app.framework.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class CommonUtil {

    /**
     * 关闭软键盘
     */
    public static void closeSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
