package com.mibelor.rujingyou.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**************************
 * 网格，在ScrollView或列表中使用时展开全部行，自身不滚动
 *
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限，按全部内容测量
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
