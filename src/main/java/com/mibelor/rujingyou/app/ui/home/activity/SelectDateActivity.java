/*
 * Lets the user pick a departure group date on a calendar and set adult and child counts for a
 * product, then returns the chosen group to the caller. initView reads the product from the intent
 * extras and the saved counts from softApplication, then getPrice fetches the product's prices.
 * Its success callback parses the "tripPrice" array into groups and calls initData, which fills
 * the calendar, restores an earlier pick for the same product and wires the calendar listeners.
 * Day clicks set groupDeadline, and the confirm button checks it against the counts before
 * returning it with RESULT_OK and finishing. Counts and the picked group are written back to
 * softApplication, and initView and initData read them again when the screen is next opened.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.DateUtil;
import com.mibelor.rujingyou.app.framework.util.LogUtil;
import com.mibelor.rujingyou.app.ui.home.bean.GroupDeadline;
import com.mibelor.rujingyou.app.ui.home.bean.PriceBean;
import com.mibelor.rujingyou.app.ui.home.view.KCalendar;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.ToastCommon;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 选择适合的日期和人数
 */
public class SelectDateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	// 人数
	private Integer adultNum = 1;

	// 人数
	private Integer childNum =0;

	/**
	 * tv_num and tv_num2 show the adult and child counts; the confirm step reads their text, so
	 * every change to adultNum or childNum also updates them.
	 */
	private TextView tv_sub, tv_num, tv_add, tv_sub2, tv_num2, tv_add2, tv_et, tv_1;

	private UserInfo userInfo;

	private Request request;

	private KCalendar calendar;

	private TextView txtv_calendar_month;
    
    @ViewInject(R.id.calendarLeft)
    private ImageButton calendarLeft;

    @ViewInject(R.id.calendarRight)
    private ImageButton calendarRight;
	

	private Button bt_sure;

	private String selectedDay;

	private SimpleDateFormat format;

	/**
	 * Raw JSON array text taken from the "tripPrice" key of the price response, then parsed into
	 * groups.
	 */
	private String tripPrice;

	private ProductHotListBean bean;

	/**
	 * The selected group, either restored from softApplication or set by a bookable day click; the
	 * confirm button refuses to continue while it is null.
	 */
	GroupDeadline groupDeadline;

	 /**
	  * Null until getPrice succeeds; initData and the day-click listener read it.
	  */
	 List<GroupDeadline> groups;

	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_selectdate);

		// Injection runs after setContentView so the @ViewInject fields mTitleBar, calendarLeft
		// and calendarRight can be found in the layout.
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.selectdate);
		mTitleBar.setBack(true);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getPrice and initData read bean.id, so the caller is expected to pass the product
			// under "bean".
			bean = (ProductHotListBean) bundle.getSerializable("bean");
		}
		// The counts come from the application object, replacing the field defaults of 1 adult and
		// 0 children.
		adultNum=softApplication.adultNum;
		childNum=softApplication.childNum;
		tv_sub = (TextView) findViewById(R.id.tv_sub);
		tv_sub.setOnClickListener(this);

		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_num.setText(adultNum+"");

		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);

		tv_sub2 = (TextView) findViewById(R.id.tv_sub2);
		tv_sub2.setOnClickListener(this);

		tv_num2 = (TextView) findViewById(R.id.tv_num2);
		tv_num2.setText(childNum+"");

		tv_add2 = (TextView) findViewById(R.id.tv_add2);
		tv_add2.setOnClickListener(this);

		tv_et = (TextView) findViewById(R.id.tv_et);
		tv_et.setText("");
		
		tv_1= (TextView) findViewById(R.id.tv_1);
		tv_1.setText("2-12 "	+ getResources().getString(R.string.zhousui));
		bt_sure = (Button) findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(this);

		txtv_calendar_month = (TextView) findViewById(R.id.calendarCenter);

		calendar = (KCalendar) findViewById(R.id.calendar);

		getPrice();
	}

	private void getPrice() {
		// The dialog is dismissed only in onSuccessed; a null result shows server_error, a nonzero
		// errCode shows result.msg, and only errCode 0 reaches initData.
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance()
				.getPrice(bean.id,userInfo.languageCode);

		getNetWorkDate(request, new SubBaseParser<PriceBean>(PriceBean.class),
				new OnCompleteListener<PriceBean>(this) {

					@Override
					public void onSuccessed(PriceBean result, String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								// The parser yields a PriceBean for errCode and msg, but the group
								// list is read again from the raw response: object, then the
								// "tripPrice" string, then a list of GroupDeadline.
								JSONObject jsonObject=JSON.parseObject
										(resultString);
								tripPrice=jsonObject.getString("tripPrice");
								groups=JSON.parseArray(tripPrice, GroupDeadline.class);
								Log.i("callback",groups.toString() );
                                initData();							
								} else {
								showToast(result.msg);
								
							}
						} else {
							showToast(getString(R.string.server_error));
							
						}
					}
				});
	}
    /**
     * Date string used to choose the first month shown; null on the first initData call, so the
     * first group's start month is used.
     */
    String date=null;
	private void initData() {
		calendar.setGroups(groups);
		calendar.showCalendar();
		// For a string of the form year-month-day, years is the text before the first dash and
		// month the text between the first and last dash. Month 3 is labelled with "-03", month 11
		// with "-11". With no groups, the current month is shown instead.
		if(TextUtils.isEmpty(date)&&groups.size()>0){
			date=DateUtil.formatDate(groups.get(0).startDate);
            int years=Integer.parseInt(date.substring(0, date.indexOf("-")));  
         
	        int month=Integer.parseInt(date.substring(date.indexOf("-")+1,date.lastIndexOf("-")));  		 
	        if(month<10){
	        txtv_calendar_month.setText(years+"-0"+month);
	        }else{
	        txtv_calendar_month.setText(years+"-"+month);	
	        }
	        calendar.showCalendar(years, month);
			
		}else{
		  DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
       date=df.format(Calendar.getInstance().getTime());
       int years=Integer.parseInt(date.substring(0, date.indexOf("-")));  
          
	   int month=Integer.parseInt(date.substring(date.indexOf("-")+1,date.lastIndexOf("-")));  		 
        if(month<10){
        txtv_calendar_month.setText(years+"-0"+month);
        }else{
        txtv_calendar_month.setText(years+"-"+month);	
        }
        calendar.showCalendar(years,month);
		}
		// A saved group is restored only when its productId matches this product, so a pick made
		// for another product is ignored.
		if(softApplication.getGroupDeadline()!=null&&bean.id.equals(softApplication.getGroupDeadline().productId)){
			groupDeadline=softApplication.getGroupDeadline();
			tv_et.setText(getResources().getString(R.string.childprice)+" "+groupDeadline.childPrice+getResources().getString(R.string.yuanmeiren));
			if(childNum!=0){
				tv_et.setVisibility(View.VISIBLE);
				
			}else{
				tv_et.setVisibility(View.INVISIBLE);
			}
			// Clearing every background first leaves exactly one highlighted day.
			calendar.removeAllBgColor();
			calendar.setCalendarDayBgColor(DateUtil.formatDate(groupDeadline.startDate), R.drawable.xuanzhong);
		}
		calendar
				.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

					@Override
					public void onCalendarClick(int row, int col,
							String dateFormat) {
						  int month=Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-")+1,dateFormat.lastIndexOf("-")));  

						// A click on a day from a neighbouring month shown in the grid pages the
						// calendar instead of selecting. A difference of 1 means an adjacent
						// month; -11 covers the year boundary, e.g. shown month 1 and clicked
						// month 12 gives 1 - 12 = -11, so lastMonth runs.
						if(calendar.getCalendarMonth() - month==1//跨年跳转
						           ||calendar.getCalendarMonth() - month==-11){
							calendar.lastMonth();
						}else if(month-calendar.getCalendarMonth()==1//跨年跳转
				                ||month-calendar.getCalendarMonth()==-11){
					calendar.nextMonth();

				} else {							 
							// Same-month click: every group is scanned. A day is selected only
							// when its start date equals the clicked date, pepoleCount is above 0,
							// and compare_date of the current time against stopBookTime returns
							// -1; a matching date with stock but any other compare result shows
							// the tuanqibuzu toast.
							for (int i = 0; i < groups.size(); i++) {
							// Integer.parseInt throws NumberFormatException if pepoleCount is not
							// numeric text.
							int stock = Integer.parseInt(groups.get(i).pepoleCount);
							Log.i("SHF", "dateFormat--->" + dateFormat +"date--->"+ groups.get(i).startDate+"peopleNumCur--->"+"stock--->"+stock);
							if (dateFormat.equals(DateUtil.formatDate(groups.get(i).startDate)) && stock > 0&&(DateUtil.compare_date(DateUtil.getCurrentDateTimeyyyyMMddHHmmss(), groups.get(i).stopBookTime)==-1)) {
								groupDeadline=groups.get(i);
								// productId is stamped on the group before it is saved, which is
								// what the restore check in initData compares against.
								groupDeadline.productId=bean.id;
								softApplication.setGroupDeadline(groupDeadline);
								tv_et.setText(getResources().getString(R.string.childprice)+" "+groupDeadline.childPrice+getResources().getString(R.string.yuanmeiren));
								if(childNum!=0){
									tv_et.setVisibility(View.VISIBLE);
									
								}else{
									tv_et.setVisibility(View.INVISIBLE);
								}
							    calendar.removeAllBgColor();
             					calendar.setCalendarDayBgColor(dateFormat, R.drawable.xuanzhong);
							}else if(dateFormat.equals(DateUtil.formatDate(groups.get(i).startDate))&&stock > 0){
								ToastCommon.toastShortShow(SelectDateActivity.this, null, getResources().getString(R.string.tuanqibuzu));
								
							}
				     	}
								
					    }
                    				}

				});
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			
			@Override
			public void onCalendarDateChanged(int year, int month) {
				// Same zero-padded year-month label as in initData, kept in step whenever the
				// calendar changes month.
				if(month<10){
				txtv_calendar_month.setText(year+"-0"+month);
				}else{
				txtv_calendar_month.setText(year+"-"+month);	
				}
			}
		});
		calendarLeft.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				calendar.lastMonth();
				
			}
		});
		calendarRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calendar.nextMonth();
				
			}
		});
	}

	public void toRefreshDate() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
		LogUtil.log("oldStatus:" + oldStatus + "  newStatus:" + newStatus);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sub:
			// adultNum never goes below 0. At 0 a toast is shown and the value stays 0.
			if(adultNum>0){
				adultNum--;
			} else{
				showToast(getResources().getString(R.string.renshudayu));

			}
			tv_num.setText(""+adultNum);
			softApplication.adultNum=adultNum;
		
			break;
		// Adults have no upper bound here; the total is checked against the group's pepoleCount
		// only at confirm.
		case R.id.tv_add:
			adultNum++;
			tv_num.setText(""+adultNum);
			softApplication.adultNum=adultNum;
			break;
		case R.id.tv_sub2:
			// childNum also stops at 0. The child price line is visible only while childNum is not 0.
			if(childNum>0){
				childNum--;
			} else{
				showToast(getResources().getString(R.string.renshudayu));
			}
			
			tv_num2.setText(""+childNum);
          if(childNum!=0){
        	  tv_et.setVisibility(View.VISIBLE);
				
			}else{
				tv_et.setVisibility(View.INVISIBLE);
			} 
          softApplication.childNum=childNum;
		
			break;
		case R.id.tv_add2:
			childNum++;
			tv_num2.setText(""+childNum);
			// The child price line is shown whenever at least one child is counted.
			if(childNum!=0){
				tv_et.setVisibility(View.VISIBLE);
				
			}else{
				tv_et.setVisibility(View.INVISIBLE);
			}
			
		softApplication.childNum=childNum;				
			break;
		// Confirm needs a selected group, at least one person, and a total no larger than
		// pepoleCount; e.g. pepoleCount "5" with 3 adults and 3 children gives 6 > 5 and shows
		// sumnotoverleft.
		case R.id. bt_sure:
			if(groupDeadline==null){
				showToast(getResources().getString(R.string.selectgodate));
				return;
			}
			// The zero check reads the TextViews; they hold the same values as the fields because
			// each stepper updates both.
			if(tv_num.getText().toString().equals("0")&&tv_num2.getText().toString().equals("0")){
				showToast(getResources().getString(R.string.selectnum));
			
			}else{
				if(adultNum+childNum>Integer.valueOf(groupDeadline.pepoleCount).intValue()){
					showToast(getResources().getString(R.string.sumnotoverleft));
				}else{
					softApplication.adultNum=adultNum;
					softApplication.childNum=childNum;
					Intent intent = new Intent();
					Bundle bundle=new Bundle();
					// "bean" here carries the GroupDeadline, not the product; "str1" and "str2"
					// carry the adult and child counts as text.
					bundle.putSerializable("bean", groupDeadline);
					bundle.putString("str1", tv_num.getText().toString());
					bundle.putString("str2", tv_num2.getText().toString());
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();					
				}
		}
			break;
		}
	}

}
