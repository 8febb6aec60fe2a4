/*
 * Shows the details of one order, taken from a DataListBean passed in the intent extra "bean". It
 * requests the order detail using that order's id together with the current user's id and language
 * code. A MyOrderBean response fills the text fields and the tourist list adapter. A null result
 * or a nonzero errCode is reported as a toast instead.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.view.View;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.ui.home.adapter.OrderDetailAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.home.bean.MyOrderBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.mine.bean.TouristListBean;
import com.mibelor.rujingyou.app.widget.NoSlidingListView;
import com.mibelor.rujingyou.app.widget.TitleBar;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity{
	private TitleBar mTitleBar;
	private Request request;
	private UserInfo userInfo;
	private DataListBean bean;
	private NoSlidingListView no_xListView;
	private OrderDetailAdapter adapter;
	private ArrayList<TouristListBean> beans;
	private TextView tv_orderinfo,tv_orderdate,gotime,orderprice,tv_orderstatus,ordernum,order_date,tourinfo;
	private void bindViews() {
		mTitleBar=(TitleBar) findViewById(R.id.mTitleBar);
		tv_orderinfo=(TextView) findViewById(R.id.tv_orderinfo);
		tv_orderdate=(TextView) findViewById(R.id.tv_orderdate);
		gotime=(TextView) findViewById(R.id.gotime);
		orderprice=(TextView) findViewById(R.id.orderprice);
		tv_orderstatus=(TextView) findViewById(R.id.tv_orderstatus);
		ordernum=(TextView) findViewById(R.id.ordernum);
		order_date=(TextView) findViewById(R.id.order_date);
		tourinfo=(TextView) findViewById(R.id.tourinfo);
		no_xListView=(NoSlidingListView) findViewById(R.id.no_xListView);

		// The adapter is attached empty here and filled only when the request succeeds.
		adapter = new OrderDetailAdapter(this);
		no_xListView.setAdapter(adapter);
	}


	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_orderdetail);
		// The views are bound right after the layout is inflated, since initView uses these
		// fields.
		bindViews();
	}


	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.orderdetail);
		mTitleBar.setBack(true);
		mTitleBar.setBackgroundColor(getResources().getColor(R.color.title_color));
		// Needs the launching intent to carry extras with a serializable "bean"; initData reads
		// bean.id from it.
		bean=(DataListBean) getIntent().getExtras().getSerializable("bean");
		initData();
	}
	private void initData() {
		// The dialog is dismissed first thing in onSuccessed, before the result is checked.
		showProgressDialog("");
		// Needs a logged-in user, because userInfo.user.id is read to build the request.
		userInfo= SoftApplication.softApplication.getUserInfo();
		request=RequestMaker.getInstance().getOrderDetail(bean.id, userInfo.user.id,userInfo.languageCode);
		getNetWorkDate(request,new SubBaseParser<>(MyOrderBean.class), new OnCompleteListener<MyOrderBean>(this) {

			@Override
			public void onSuccessed(MyOrderBean result, String resultString) {
				dismissProgressDialog();
				if(result!=null){
					if(result.errCode==0){
						// The list is replaced only when tourists are present; an empty or missing
						// list leaves the adapter as it was.
						if(result.Tourist!=null&&result.Tourist.size()>0){
							beans=result.Tourist;
							adapter.setList(beans);
							adapter.notifyDataSetChanged();
						}
						if(result.orderList!=null){
							tv_orderinfo.setText(result.orderList.productName);
							// With split(" ", 2), only the part before the first space is kept;
							// for "x y z", part [0] is "x", and a value with no space is kept
							// whole.
							String[] startDateParts = result.orderList.startDate.trim().split(" ",2);
							String[] timeParts = result.orderList.time.trim().split(" ",2);
							// The start value and the time value are joined with the R.string.zhi
							// text between them.
							tv_orderdate.setText(startDateParts[0] + " " + getResources().getString(R.string.zhi) + " " + timeParts[0]);
							gotime.setText(result.orderList.cityName);
							orderprice.setText("￥"+result.orderList.orderMoney);
							// Only the codes 0, 1, 3, 200 and 201 set a status text; any other
							// value leaves the view unchanged. payStatus must not be null.
							if(result.orderList.payStatus.equals("0")){
	    						tv_orderstatus.setText(getResources().getString(R.string.waittouristpay));
	    					}else if(result.orderList.payStatus.equals("1")){
	    						tv_orderstatus.setText(getResources().getString(R.string.touristpayed));
	    					}else if(result.orderList.payStatus.equals("3")){
	    						tv_orderstatus.setText(getResources().getString(R.string.rb_three));
	    					}else if(result.orderList.payStatus.equals("200")){
	    						tv_orderstatus.setText(getResources().getString(R.string.backchecking));
	    					}else if(result.orderList.payStatus.equals("201")){
	    						tv_orderstatus.setText(getResources().getString(R.string.backed));
	    					}
							ordernum.setText(result.orderList.orderNo);
							String[] orderTimeParts = result.orderList.orderTime.trim().split(" ",2);
							order_date.setText(orderTimeParts[0]);
							// Built as adult count, adult label, child count, child label, with no
							// separator between them.
							tourinfo.setText(result.orderList.adultCount+getResources().getString(R.string.adult)+result.orderList.childCount+getResources().getString(R.string.child));
						}
					}else{
						showToast(result.msg);
					}
				}else{
					showToast(getString(R.string.server_error));
				}
			}
		});
	}


	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
		
	}


	@Override
	public void onClick(View view) {
		
	}

}
