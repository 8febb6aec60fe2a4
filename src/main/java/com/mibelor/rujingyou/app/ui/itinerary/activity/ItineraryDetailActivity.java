/*
 * Shows an itinerary detail screen made of a title bar with a right-hand action and several text
 * views taken from the activity_itidetail layout. setContentLayout sets the layout and then calls
 * bindViews at once, so the view fields exist by the time initView sets up the title bar. The
 * ItineraryBean is read from the "bean" extra only when the intent carries extras; otherwise it
 * stays null. The right title action only shows a toast with the same guidemobile text it
 * displays.
 */
package com.mibelor.rujingyou.app.ui.itinerary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;
import com.mibelor.rujingyou.app.widget.TitleBar;

/**
 * 行程详情
 */
public class ItineraryDetailActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private UserInfo userInfo;
	private Request request;
	private TextView tv_sum, tv_one, tv_two, tv_three, tv_four;
	private ItineraryBean bean;
	private LinearLayout mv;

	private void bindViews() {
		// With no extras, bean is left null and nothing else in this class reads it.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			bean = (ItineraryBean) bundle.getSerializable("bean");
		}
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_four = (TextView) findViewById(R.id.tv_four);
		// Clicks on the fourth text view are routed to this activity's onClick.
		tv_four.setOnClickListener(this);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_itidetail);
		// bindViews must run after setContentView, because findViewById searches the layout that
		// has just been set.
		bindViews();
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.itinerarydetail);
		mTitleBar.setBack(true);
		mTitleBar.setTitleRight(R.string.guidemobile);
		mTitleBar.setOnRightclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast(getString(R.string.guidemobile));
			}
		});
	}

	@Override
	public void onNetChanged(boolean oldNetStatus, boolean newNetStatus) {

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

}
