package com.mibelor.rujingyou.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mibelor.rujingyou.app.R;

/**************************
 * 底部导航栏：首页、行程、服务、我的四个标签，与ViewPager双向联动
 *
 */
public class NavBar extends LinearLayout {
	private OnItemChangedListener onItemChangedListener;
	private ViewPager mViewPager;

	public interface OnItemChangedListener {
		/**
		 * 点击标签时回调
		 * @return true表示已自行处理，不切换页面
		 */
		boolean onItemChecked(int position);
	}

	public NavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.widget_navbar, this, true);
		if (getBackground() == null) {
			setBackgroundResource(R.color.white);
		}
		for (int i = 0; i < getChildCount(); i++) {
			final int position = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemChangedListener != null && onItemChangedListener.onItemChecked(position)) {
						return;
					}
					setChecked(position);
					if (mViewPager != null) {
						mViewPager.setCurrentItem(position, false);
					}
				}
			});
		}
		setChecked(0);
	}

	public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
		this.onItemChangedListener = onItemChangedListener;
	}

	// 滑动页面时选中对应的标签
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setChecked(position);
			}
		});
		setChecked(viewPager.getCurrentItem());
	}

	private void setChecked(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}
}
