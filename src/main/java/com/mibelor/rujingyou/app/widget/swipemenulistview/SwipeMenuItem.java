package com.mibelor.rujingyou.app.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**************************
 * 侧滑菜单的一项（只是数据，由SwipeMenuListView生成按钮）
 *
 */
public class SwipeMenuItem {
	private final Context mContext;
	private Drawable background;
	private int width;
	private String title;
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	// 背景为资源id（颜色或图片）
	public void setBackground(int resId) {
		background = ContextCompat.getDrawable(mContext, resId);
	}

	// 宽度，单位px
	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// 字号，单位sp
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	String getTitle() {
		return title;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getTitleColor() {
		return titleColor;
	}
}
