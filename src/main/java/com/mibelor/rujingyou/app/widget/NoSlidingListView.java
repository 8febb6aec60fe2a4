package com.mibelor.rujingyou.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**************************
 * 列表，放在ScrollView中时展开全部行，自身不滚动
 *
 */
public class NoSlidingListView extends ListView {

	public NoSlidingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限，按全部内容测量
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
