/*
 * Shows one booking, chosen by the serialized "bean" extra, by asking the server for its details
 * and writing them into six text views. initView reads the extra and then calls initData, whose
 * request uses that bean's id together with the cached user's id and language code. The success
 * callback fills the views only from the first entry of bookingDetail. Status, time-slot and
 * travel-type codes each become a localized string, and a code outside the listed values leaves
 * that view as it was.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.mine.bean.AppointmentBean;
import com.mibelor.rujingyou.app.widget.TitleBar;

public class AppointmentDetailActivity extends BaseActivity {
	
	private TextView tv_status,tv_dianming,tv_yudingshijian,tv_timeyudingrenshu,tv_type,tv_extrades;
	private DataListBean bean;
	private TitleBar mTitleBar;
	private Request request;
	private UserInfo userInfo;
	
	private void bindViews(){
		mTitleBar=(TitleBar)findViewById(R.id.mTitleBar);
		tv_status=(TextView) findViewById(R.id.tv_status);
		tv_dianming=(TextView) findViewById(R.id.tv_dianming);
		tv_yudingshijian=(TextView) findViewById(R.id.tv_yudingshijian);
		tv_timeyudingrenshu=(TextView) findViewById(R.id.tv_timeyudingrenshu);
		tv_type=(TextView) findViewById(R.id.tv_type);
		tv_extrades=(TextView) findViewById(R.id.tv_extrades);

	}
	
	@Override
	public void setContentLayout() {
		// Views are bound here rather than in initView, so they already exist when initView sets
		// the title and starts the request.
		setContentView(R.layout.activity_appointmentdetail);
			bindViews();

	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.appointmentdetail);
		mTitleBar.setBack(true);
		// The extra must be present under the key "bean", because initData reads bean.id right
		// away.
		bean=(DataListBean) getIntent().getExtras().getSerializable("bean");
		initData();
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
		
	}

	@Override
	public void onClick(View v) {

		
	}
	
	/**
	 * A progress dialog opens before the request, and the success callback closes it before it
	 * looks at the result.
	 */
	private void initData(){
		showProgressDialog("");
    	userInfo = SoftApplication.softApplication.getUserInfo();	
		request=RequestMaker.getInstance().getAppointmentDetail(userInfo.user.id,bean.id,userInfo.languageCode);
			getNetWorkDate(request,new SubBaseParser<AppointmentBean>(AppointmentBean.class),
					new OnCompleteListener<AppointmentBean>(
							AppointmentDetailActivity.this) {
						@Override
						public void onSuccessed(AppointmentBean result, String resultString) {
							dismissProgressDialog();
							// 处理请求结果
							if (result != null) {
								// errCode 0 means success. Any other code shows the server's msg
								// text, and a null result shows the generic server_error string.
								if (result.errCode == 0) {
									// An empty or null bookingDetail list leaves every field
									// unchanged. Only index 0 is ever shown.
									if(result.bookingDetail!=null&&result.bookingDetail.size()>0){
										// Status "1" through "5" map in turn to order, confirm,
										// allend, deleted and quxiao. Any other string leaves
										// tv_status with its layout text.
										if(result.bookingDetail.get(0).status.equals("1")){
											tv_status.setText(getResources().getString(R.string.order));
										}else if(result.bookingDetail.get(0).status.equals("2")){
											tv_status.setText(getResources().getString(R.string.confirm));
										}else if(result.bookingDetail.get(0).status.equals("3")){
											tv_status.setText(getResources().getString(R.string.allend));
										}else if(result.bookingDetail.get(0).status.equals("4")){
											tv_status.setText(getResources().getString(R.string.deleted));
										}else if(result.bookingDetail.get(0).status.equals("5")){
											tv_status.setText(getResources().getString(R.string.quxiao));
										}
										
										tv_dianming.setText(result.bookingDetail.get(0).name);
										// The start time is trimmed and split at the first space
										// only, with a limit of 2. For example "A B C" gives ["A",
										// "B C"], and only arr[0], the part before the first
										// space, is shown next to the time-slot label.
										String[] arr=result.bookingDetail.get(0).statrTime.trim().split(" ", 2);
										// eventTime "550", "551" and "552" choose the morning,
										// afternoon or night label. Any other value leaves the
										// booking-time view unset.
										if(result.bookingDetail.get(0).eventTime.equals("550")){
											tv_yudingshijian.setText(arr[0]+" "+getResources().getString(R.string.morning));	
										}else if(result.bookingDetail.get(0).eventTime.equals("551")){
											tv_yudingshijian.setText(arr[0]+" "+getResources().getString(R.string.afternoon));	
										}else if(result.bookingDetail.get(0).eventTime.equals("552")){
											tv_yudingshijian.setText(arr[0]+" "+getResources().getString(R.string.night));
										}
										// The people count is joined directly to the localized ren
										// suffix, with no space between them.
										tv_timeyudingrenshu.setText(result.bookingDetail.get(0).pepoleCount+getResources().getString(R.string.ren));
										// goType "500", "501" and "502" choose the jiaoche, daoyou
										// or duzi label. Other values leave tv_type unchanged.
										if(result.bookingDetail.get(0).goType.equals("500")){
											tv_type.setText(getResources().getString(R.string.jiaoche));
										}else if(result.bookingDetail.get(0).goType.equals("501")){
											tv_type.setText(getResources().getString(R.string.daoyou));
										}else if(result.bookingDetail.get(0).goType.equals("502")){
											tv_type.setText(getResources().getString(R.string.duzi));
										}
										tv_extrades.setText(result.bookingDetail.get(0).memo);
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
}
