package com.mibelor.rujingyou.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;

/**************************
 * 设置页的一行：左侧标题（可带图标），右侧说明文字和箭头
 *
 */
public class MySettingView extends RelativeLayout {
	private TextView tv_title;
	private TextView tv_value;

	public MySettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_setting_view, this, true);
		if (getBackground() == null) {
			setBackgroundResource(R.color.white);
		}
		tv_title = (TextView) findViewById(R.id.widget_setting_title);
		tv_value = (TextView) findViewById(R.id.widget_setting_value);
	}

	/**
	 * 各参数为资源id，-1表示没有
	 * @param titleRes 标题文字
	 * @param leftDrawableRes 标题左侧图标
	 * @param valueRes 右侧说明文字
	 * @param rightDrawableRes 右侧图标（如箭头）
	 * @param textColorRes 标题文字颜色
	 */
	public void setResInit(int titleRes, int leftDrawableRes, int valueRes, int rightDrawableRes, int textColorRes) {
		tv_title.setText(titleRes);
		tv_title.setCompoundDrawablesWithIntrinsicBounds(leftDrawableRes == -1 ? 0 : leftDrawableRes, 0, 0, 0);
		tv_value.setText(valueRes == -1 ? "" : getResources().getString(valueRes));
		tv_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableRes == -1 ? 0 : rightDrawableRes, 0);
		if (textColorRes != -1) {
			tv_title.setTextColor(getResources().getColor(textColorRes));
		}
	}
}
