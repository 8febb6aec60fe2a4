/*
 * Books a trip for the itinerary passed in the starting intent. The itinerary's productName is
 * split into a title and an id, two spinners map their positions to numeric event-time and
 * travel-type codes, and the confirm button reads the headcount and note. toAppoint sends all of
 * these, with the itinerary's start date, day count, route id and booking id, through
 * RequestMaker. On a zero error code it returns the trip and route details to the caller with
 * setResult and finishes. The fields set by initView and the spinners are read directly by
 * toAppoint, so they must hold values before the button is pressed.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.ToastCommon;

/**
 * @AppointActivity
 * @TODO 预订行程
 */
public class AppointActivity extends BaseActivity {
	private ItineraryBean bean;
	@ViewInject(R.id.et_des)
	EditText et_des;
	@ViewInject(R.id.et_num)
	EditText et_num;
	private Request request;
	private UserInfo userInfo;
	private TitleBar mTitleBar;
	private ImageView iv_icon;
	private Spinner spinner_time, spinner_type;
	/**
	 * These defaults match spinner position 0, so the request carries 550 and 500 even if the user
	 * never touches the spinners.
	 */
	int eventTime = 550;// 活动时间
	int goType = 500;// 通行类型
	/**
	 * Set from et_num on each click; an empty field yields 0, which blocks the request.
	 */
	int pepoleCount;
	String title;
	String tId;
	String memo;
	private TextView tv_tname;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_appoint);
		ViewUtils.inject(this);
		bindViews();
	}

	private void bindViews() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		spinner_time = (Spinner) findViewById(R.id.spinner_time);
		spinner_type = (Spinner) findViewById(R.id.spinner_type);
		tv_tname = (TextView) findViewById(R.id.tv_tname);

	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.orderatonce);
		mTitleBar.setBack(true);
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			bean = (ItineraryBean) bd.getSerializable("bean");
			// productName holds the title and the trip id separated by a colon, so "Tour:12" gives
			// title "Tour" and tId "12". tId is sent in the booking request and returned to the
			// caller.
			String[] name = bean.productName.split(":");
			title = name[0];
			tId = name[1];
			tv_tname.setText(title);
		}
		// 时间类型
		spinner_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0, 1 and 2 map to codes 550, 551 and 552; any other position keeps the
				// previous code.
				switch (position) {
				case 0:
					eventTime = 550;
					break;

				case 1:
					eventTime = 551;
					break;
				case 2:
					eventTime = 552;
					break;

				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// 预约类型
		spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0, 1 and 2 map to codes 500, 501 and 502; any other position keeps the
				// previous code.
				switch (position) {
				case 0:
					goType = 500;
					break;

				case 1:
					goType = 501;
					break;
				case 2:
					goType = 502;
					break;

				default:
					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	@OnClick(R.id.bt_ook)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ook:
			// An empty entry counts as zero people, and zero shows a prompt instead of sending the
			// booking.
			if (StringUtil.isNotNull(et_num.getText().toString())) {
				pepoleCount = Integer.valueOf(et_num.getText().toString());
			} else {
				pepoleCount = 0;
			}
			if (pepoleCount == 0) {
				ToastCommon.toastShortShow(this, null, getResources().getString(R.string.Pleaseselectthetripnumber));
			} else {
				memo = et_des.getText().toString();
				toAppoint(memo);
			}
			break;

		default:
			break;
		}
	}

	/** 预约行程 */
	private void toAppoint(String memo) {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		// The selection codes come from the spinners, while the date, day count, route id and
		// booking id come from the itinerary read in initView.
		request = RequestMaker.getInstance().toAppoint(userInfo.user.id, tId, eventTime, goType, pepoleCount, memo, bean.startDate, bean.dayNum, bean.orderrouteId, bean.bookId, userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<ItineraryBean>(ItineraryBean.class), new OnCompleteListener<ItineraryBean>(this) {

			@Override
			public void onSuccessed(ItineraryBean result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						showToast(result.msg);
						// The result intent carries the trip id and the itinerary's route id,
						// start date and day count, so the caller can tell which booking was made.
						// A nonzero error code only shows the server message and leaves the screen
						// open.
						Intent it = new Intent();
						it.putExtra("itemId", tId);
						it.putExtra("orderrouteId", bean.orderrouteId);
						it.putExtra("startDate", bean.startDate);
						it.putExtra("dayNum", bean.dayNum);
						setResult(RESULT_OK, it);
						finish();
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}
}
