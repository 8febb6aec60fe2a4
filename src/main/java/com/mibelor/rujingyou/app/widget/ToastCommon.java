package com.mibelor.rujingyou.app.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

/**************************
 * 统一的短提示
 *
 */
public class ToastCommon {

	// root为自定义提示布局的父容器，调用处均传null，用系统样式
	public static void toastShortShow(Context context, ViewGroup root, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
