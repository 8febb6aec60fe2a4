/*
 * Shows the user's point totals and up to three rule texts loaded by initData, and lets the user
 * ask to exchange the current points. bindViews runs from setContentLayout right after the layout
 * is set, and initView triggers the load. The load stores currentPoints and totalTradeMoney in
 * fields; the exchange button reads them to decide whether to offer the confirm dialog, and
 * Exchange sends them back. A successful exchange calls initData again so the shown totals are
 * fetched anew. The detail link opens GradeDetailActivity.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.ui.home.bean.JiFenBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.CustomDialog;

public class JiFenActivity extends BaseActivity {
	private UserInfo userInfo;
	private Request request;
	private RelativeLayout rl_back,rl_rule_grade,rl_rule_exchange,rl_des_exchange;
	private TextView tv_all;
	private TextView tv_detail, sum_jifen, keyong_jifen, kedui_money, rule_grade,
			rule_exchange, des_exchange,id;
	private Button tv_toexchange;
	private LinearLayout mv;
	/**
	 * Copies of the last loaded bill values; null until a response with a bill arrives, and sent
	 * as they are in the exchange request.
	 */
	private String currentPoints;
	private String totalTradeMoney;

	private void bindViews() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		// Passing this as click listener compiles only because BaseActivity is a
		// View.OnClickListener; clicks on back, detail and exchange all reach onClick below.
		rl_back.setOnClickListener(this);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_detail.setOnClickListener(this);
		sum_jifen = (TextView) findViewById(R.id.sum_jifen);
		keyong_jifen = (TextView) findViewById(R.id.keyong_jifen);
		kedui_money = (TextView) findViewById(R.id.kedui_money);
		tv_toexchange = (Button) findViewById(R.id.tv_toexchange);
		tv_toexchange.setOnClickListener(this);
		rule_grade = (TextView) findViewById(R.id.rule_grade);
		rule_exchange = (TextView) findViewById(R.id.rule_exchange);
		des_exchange = (TextView) findViewById(R.id.des_exchange);
		rl_rule_grade = (RelativeLayout) findViewById(R.id.rl_rule_grade);
		rl_rule_exchange = (RelativeLayout) findViewById(R.id.rl_rule_exchange);
		rl_des_exchange = (RelativeLayout) findViewById(R.id.rl_des_exchange);
		tv_all = (TextView) findViewById(R.id.tv_all);
		id = (TextView) findViewById(R.id.id);
		userInfo = SoftApplication.softApplication.getUserInfo();
		// For the ru_RU language code two labels are set to size 14 (scaled pixels, the default
		// unit of setTextSize); other languages keep the layout size.
		if (userInfo.languageCode.equals("ru_RU")) {
			tv_all.setTextSize(14);
			id.setTextSize(14);
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_jifen);
		bindViews();
	}

	@Override
	public void initView() {
		initData();
	}

	private void initData() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		// User info is read again here so the id and language code come from the current user
		// info.
		request = RequestMaker.getInstance().getJiFen(userInfo.user.id, "2",userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<JiFenBean>(JiFenBean.class),
				new OnCompleteListener<JiFenBean>(this) {

					@Override
					public void onSuccessed(JiFenBean result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								// Without a bill, the previous totals and the stored point values
								// stay as they were.
								if (result.bill != null) {
									sum_jifen.setText(result.bill.totalPoints);
									currentPoints = result.bill.currentPoints;
									keyong_jifen
											.setText(result.bill.currentPoints);
									totalTradeMoney = result.bill.totalTradeMoney;
									kedui_money
											.setText(result.bill.totalTradeMoney);
								}
								// Null and empty rule texts both hide the rule row and its label
								// together.
								if (result.rule != null&&!result.rule.equals("")) {
									rule_grade.setVisibility(View.VISIBLE);
									rl_rule_grade.setVisibility(View.VISIBLE);
									rule_grade.setText(result.rule);
								} else {
									rule_grade.setVisibility(View.GONE);
									rl_rule_grade.setVisibility(View.GONE);
								}
								if (result.refundRule != null) {
									rl_rule_exchange.setVisibility(View.VISIBLE);
									rule_exchange.setVisibility(View.VISIBLE);
									// A refundRule with null content still shows the row, keeping
									// whatever text the label already had.
									if(result.refundRule.content != null){
										rule_exchange.setText(result.refundRule.content);
									}
								} 
								else {
									rl_rule_exchange.setVisibility(View.GONE);
									rule_exchange.setVisibility(View.GONE);
								}
								if (result.detail != null&&!result.detail.equals("")) {
									des_exchange.setVisibility(View.VISIBLE);
									rl_des_exchange.setVisibility(View.VISIBLE);
									des_exchange.setText(result.detail);
								} else {
									des_exchange.setVisibility(View.GONE);
									rl_des_exchange.setVisibility(View.GONE);
								}
								
							} else {
								showToast(result.msg);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// The detail link opens GradeDetailActivity with no extras.
		case R.id.tv_detail:
			TurnToActivityUtils.turnToNormalActivity(JiFenActivity.this,
					GradeDetailActivity.class, null);
			break;
		case R.id.tv_toexchange:
             // Only the exact string "0" counts as no points; before the first load currentPoints
             // is null, so the button only shows a toast. A value such as "120" opens the confirm
             // dialog.
             if(currentPoints != null && !currentPoints.equals("0")){
            	CustomDialog dialog = new CustomDialog(this,
            			R.layout.dialog_exchange_message,
            			R.style.CustomDialogTheme);
            	TextView message = (TextView) dialog
            			.findViewById(R.id.message);
            	Button bt_confrim = (Button)dialog.findViewById(R.id.bt_confrim);
            	TextView tv_title = (TextView) dialog
            			.findViewById(R.id.tv_btn_title);
            	tv_title.setText(getResources().getString(R.string.remind));
            	message.setText(getResources().getString(R.string.sureexchange));
            	bt_confrim.setOnClickListener(new View.OnClickListener() {

            		@Override
            		public void onClick(View v) {
            			dialog.dismiss();
            			// Exchange runs only after the user confirms; cancel just closes the
            			// dialog.
            			Exchange();

            		}
            	});
            	Button bt_cancel = (Button) dialog
            			.findViewById(R.id.bt_cancel);
            	bt_cancel.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			dialog.dismiss();
            		}
            	});
            	dialog.show();
             }else{
            	 showToast(getResources().getString(R.string.recentgrade));
             }
			break;
		}
	}

	private void Exchange() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		// The exchange sends the point and money strings from the last load, not values typed by
		// the user.
		request = RequestMaker.getInstance().getExchange(userInfo.user.id, currentPoints, totalTradeMoney,userInfo.languageCode);
		// The reply is parsed as JiFenBean, but only errCode and msg are read from it.
		getNetWorkDate(request, new SubBaseParser<JiFenBean>(JiFenBean.class),
				new OnCompleteListener<JiFenBean>(this) {

					@Override
					public void onSuccessed(JiFenBean result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
				            	// Reloading fetches the totals again after a successful request.
				            	initData();
				            	showToast(getResources().getString(R.string.TheconversionadministratorhasreceivedyourconversionrequestPleasewaitfortheauditresult));
							} else {
								showToast(result.msg);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}

					@Override
					public void onCompleted(JiFenBean result,
							String resultString) {
						dismissProgressDialog();
					}
				});
	}
}
