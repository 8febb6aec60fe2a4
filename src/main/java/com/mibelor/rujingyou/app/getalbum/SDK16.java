package com.mibelor.rujingyou.app.getalbum;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 
 * 类描述：相册SDK16
 */
@TargetApi(16)
public class SDK16 {

	/**
	 * 方法描述：postOnAnimation
	 * @param view
	 * @param action
	 */
	 public static void postOnAnimation(View view, Runnable action) {
        // View.postOnAnimation exists only from API 16, hence @TargetApi(16); action runs on the next
        // animation frame.
        view.postOnAnimation(action);
	 }
}
