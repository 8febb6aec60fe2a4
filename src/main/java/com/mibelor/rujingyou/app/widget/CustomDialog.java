/*
 * Dialog that inflates a layout, then resizes and centres its window. Widths and heights are given
 * in dp and multiplied by screen density. A negative width fills the screen width, less a 20 dp
 * margin unless full screen is requested, and a negative height wraps the content. The shorter
 * constructors feed defaults into the full one.
 */
package com.mibelor.rujingyou.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**************************
 * 自定义对话框
 *
 */
public class CustomDialog extends Dialog {
	// 默认宽度
	private static final int default_width = -1;
	// 默认高度
	private static final int default_height = WindowManager.LayoutParams.WRAP_CONTENT;

	// 默认风格
	public CustomDialog(Context context, int layout, int style) {
		this(context, layout, default_width, default_height, style, false);
	}

	// 自定义宽度的对话框
	public CustomDialog(Context context, int layout, int width, int style) {
		this(context, layout, width, default_height, style, false);
	}

	// 全自定义参数的对话框
	public CustomDialog(Context context, int layout, int width, int height,
			int style, boolean isFullScreen) {
		super(context, style);
		setContentView(layout);

		final Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		// 获取屏幕密度
		final float density = getDensity(context);
		// Example: on a 1080 px wide screen at density 3.0, the default width gives 1080 - 20*3 =
		// 1020 px; an explicit width of 300 at density 2.0 gives 600 px.
		if (width < 0) {
			// 获取屏幕分辨率的宽和高
			int[] screenWidthHeight = getScreenPixels(context);
			if (isFullScreen) {
				layoutParams.width = screenWidthHeight[0];
			} else {
				layoutParams.width = (int) (screenWidthHeight[0] - (20 * density));
			}
		} else {
			layoutParams.width = (int) (width * density);
		}
		// WRAP_CONTENT is itself negative, so the default height lands here and stays wrap-content
		// instead of being scaled.
		if (height < 0) {
			layoutParams.height = default_height;
		} else {
			layoutParams.height = (int) (height * density);
		}
		// 居中
		layoutParams.gravity = Gravity.CENTER;

		window.setAttributes(layoutParams);
	}

	private int[] getScreenPixels(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	private float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

}
