/*
 * Shows one itinerary day's route page in a WebView and turns the page's callbacks into native
 * screens. initView reads the bean, the day list and the origin from the intent extras. initData
 * then builds a JSON info query, loads it from the server and registers the myObj bridge. A tapped
 * tels: link or the title bar's right button sets flag and runs huoQu2 in the page. callAndroid
 * then opens RecommendDetailActivity (flag 0, only when mFrom is 1), or checks that the day has
 * passed and asks the server through isCommit before commenting (flag 1).
 */
package com.mibelor.rujingyou.app.ui.itinerary.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.LogUtil;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.widget.ProgressWebView;
import com.mibelor.rujingyou.app.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DetailItineraryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	private Intent intent;
	@ViewInject(R.id.webView)
	ProgressWebView webView;
	private ItineraryBean bean;
	private List<ItineraryBean> list;
	private String recommendUrl;
	/**
	 * Tells callAndroid which action started the page call: 0 for a tels: link, 1 for the comment
	 * button.
	 */
	private int flag;
	/**
	 * Stays -1 when no extras arrive. Only 1 shows the comment button and keeps recommedFlag at
	 * "1".
	 */
	private int mFrom=-1;
	private String startUrl;
	UserInfo userInfo;
	private String recommedFlag="1";
	/**
	 * Written on the WebView's page-start callback and read from the JavaScript bridge, which
	 * Android calls on a separate thread, hence volatile.
	 */
	private volatile boolean pageFromServer;
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.spiner_detail);
		ViewUtils.inject(this);

	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.detailitinerary);
		mTitleBar.setBack(true);
		mTitleBar.setTitleRight(R.string.comment);
		findViewById(R.id.tv_right).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		
		 // bean must be supplied here, because initData dereferences it straight away.
		 Bundle  extras = getIntent().getExtras();
		if (extras != null) {
			 bean = (ItineraryBean) extras.getSerializable("bean");
			 list  = (List<ItineraryBean>) extras.getSerializable("list");
			 mFrom = extras.getInt("from");
		}if(mFrom==1){
			findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.tv_right).setVisibility(View.GONE);
			recommedFlag="0";
		}
		initData();
	}

	@SuppressLint({ "JavascriptInterface", "AddJavascriptInterface" })
	private void initData() {
		 // JavaScript must be on for huoQu2 and the myObj bridge to run.
		 webView.getSettings().setJavaScriptEnabled(true);
		 JSONObject object=new JSONObject();
		 object.put("productId", bean.productId);
		 object.put("dayNum", bean.dayNum);
		 object.put("recommedFlag", recommedFlag);
		 userInfo = SoftApplication.softApplication.getUserInfo();
		 object.put("languageCode",userInfo.languageCode);
		 
		 String info=object.toJSONString();
		 // Kept in startUrl so onBackPressed can tell when the WebView is back on this first page.
		 startUrl=softApplication.getAppInfo().serverAddress+"/rujingyou-appbgapi/api/share/routeDetail?info="+info;
		 LogUtil.log(startUrl);
		 webView.loadUrl(startUrl);
		 webView.setWebViewClient(new HelloWebViewClient());
		 webView.addJavascriptInterface(new Contact() {
			@Override
			@JavascriptInterface
			public void callAndroid(String dayNum) {
				// Calls from a page whose scheme, host and port do not match serverAddress are
				// dropped.
				if (!pageFromServer) {
					return;
				}
				if (flag == 0) {
					if (mFrom == 1) {
						Bundle bundle = new Bundle();
						bundle.putString("url", recommendUrl);
						bundle.putString("startDate", bean.startDate);
						bundle.putString("dayNum", dayNum);
						// dayNum is 1-based and the list is read by position, so this expects day
						// N at index N-1. For example, "2" reads index 1.
						bundle.putString("orderrouteId", list.get(Integer.valueOf(dayNum)-1).orderrouteId);
						UIManager.turnToAct(DetailItineraryActivity.this,RecommendDetailActivity.class, bundle);
					}
					
				} else if (flag == 1) {
					// Looks up the day by matching dayNum text rather than by index.
					for (int i = 0; i < list.size(); i++) {
						if (dayNum.equals(list.get(i).dayNum)) {
							bean = list.get(i);
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd"); 
							String today=sdf.format(new Date());
							// Keeps only the date part of startDate, which is the text before the
							// first space.
							String[] arr = bean.startDate.trim().split(" ", 2);
									
							Calendar cd = Calendar.getInstance();
							try {
								// If parsing fails, cd keeps the current time. The offset is then
								// added to today instead.
								cd.setTime(sdf.parse(arr[0]));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// 选择游玩天数-1天，加到去游玩日期。
							cd.add(Calendar.DATE,
									Integer.valueOf(dayNum) - 1);
							Date date = cd.getTime();
							// 转换成"yyyy-MM-dd"格式
							String timeAdded = sdf.format(date);
							// Zero-padded yyyy-MM-dd strings sort in date order, so a negative
							// result means the chosen day is before today. For day 1 starting
							// today, the offset is 0, compare is 0, and the "not yet" toast is
							// shown.
							int compare =	timeAdded.compareTo(today);
			
							LogUtil.log("goDay----->"+arr[0]);
							LogUtil.log("toDay----->"+today);
							LogUtil.log("sumDay----->"+(Integer.valueOf(dayNum)-1));
							LogUtil.log("timeAdded----->"+timeAdded);
							LogUtil.log("compare----->"+compare);
							if (compare<0) {
								isCommit();
							} else {
								showToast(getResources().getString(R.string.notcomment));
							}
						}
					}

				}
				
			}

		}, "myObj");
	}

	
	  interface Contact {
		 @JavascriptInterface
		 void callAndroid(String check);
	}

	private boolean isServerUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri server = Uri.parse(softApplication.getAppInfo().serverAddress);
		return server.getHost() != null
				&& server.getHost().equalsIgnoreCase(target.getHost())
				&& server.getScheme() != null
				&& server.getScheme().equalsIgnoreCase(target.getScheme())
				&& server.getPort() == target.getPort();
	}
	  /**
	   * Asks the server whether this user may comment on the bean's day. errCode 0 opens
	   * ItineraryCommentActivity with the bean. Any other code shows the server's msg.
	   */
	  private void isCommit() {
		  userInfo = SoftApplication.softApplication.getUserInfo();
		  Request request=RequestMaker.getInstance().isComment(userInfo.user.id, bean.id, bean.dayNum, userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {
					@Override
					public void onSuccessed(SubBaseResponse result, String resultString) {
						if (result != null) {
							if (result.errCode == 0) {
								TurnToActivityUtils.turnToNormalActivity(DetailItineraryActivity.this, ItineraryCommentActivity.class, bean);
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
	public void onRefresh() {

	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	/**
	 * Once the WebView is back on startUrl, Back leaves the activity even if the WebView history
	 * has earlier entries. Otherwise Back steps through the page history.
	 */
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()){
			if(webView.getUrl().equals(startUrl)){
				super.onBackPressed();
			}else{
				webView.goBack();
			}	
		}else{
			super.onBackPressed();
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		/*
		 * 控制浏览器内跳转，而不是跳转到外部浏览器
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				String url) {
			// The text after the 5-character "tels:" prefix is saved as recommendUrl, then the page is
			// asked to call callAndroid with a day number.
			if (url.startsWith("tels:")) {
				// A tels: link from a page not on the server is swallowed without saving it or
				// calling the page.
				if (!pageFromServer) {
					return true;
				}
				recommendUrl  = url.substring(5);
				flag = 0;
				webView.loadUrl("javascript:huoQu2()");

			} else {
				// Every other URL is loaded in this same WebView, and returning true stops the
				// default handling.
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Updated for each page load, including redirects, so the bridge checks always follow
			// the page currently loading.
			pageFromServer = isServerUrl(url);
			super.onPageStarted(view, url, favicon);
		}

	}

	@SuppressLint("JavascriptInterface")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_right:
			// Marks the call as a comment request. The page's answer through callAndroid then runs
			// the date check.
			flag =1;
			webView.loadUrl("javascript:huoQu2()");
			break;
		}

		}
}
