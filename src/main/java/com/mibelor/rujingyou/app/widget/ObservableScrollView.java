package com.mibelor.rujingyou.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**************************
 * 可监听滚动位置的ScrollView
 *
 */
public class ObservableScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;

	public interface ScrollViewListener {
		void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
