package com.mibelor.rujingyou.app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;

/**************************
 * 页面顶部的标题栏：返回键、标题、右侧文字按钮和右侧图标
 *
 */
public class TitleBar extends RelativeLayout {
	private View fl_back;// 返回键的外层容器
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_right;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_titlebar, this, true);
		if (getBackground() == null) {
			setBackgroundResource(R.color.title_color);
		}
		fl_back = findViewById(R.id.widget_titlebar_back);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
	}

	public void setTitle(int stringRes) {
		tv_title.setText(stringRes);
	}

	/**
	 * 显示返回键，点击关闭所在的Activity。点击处理放在外层容器上、iv_back本身不可点击，
	 * 所以页面自己给iv_back设的监听（在此之前或之后）都会优先生效。
	 */
	public void setBack(boolean back) {
		iv_back.setVisibility(back ? View.VISIBLE : View.GONE);
		fl_back.setOnClickListener(back ? new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		} : null);
		fl_back.setClickable(back);
	}

	// 文字以String设置，页面会用tv_right.getText().equals(String)比较
	public void setTitleRight(int stringRes) {
		tv_right.setText(getResources().getString(stringRes));
		tv_right.setVisibility(View.VISIBLE);
	}

	public void setOnRightclickListener(View.OnClickListener listener) {
		tv_right.setOnClickListener(listener);
	}
}
