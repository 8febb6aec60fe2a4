package com.mibelor.rujingyou.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**************************
 * 带清除按钮的输入框（资料编辑页面用），行为同ClearEditText
 *
 */
public class ClearEditText2 extends ClearEditText {

	public ClearEditText2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
