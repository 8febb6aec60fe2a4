/*
 * Lists the signed-in user's frequent travellers page by page and hands the rows the user has
 * checked back to the caller. initData fetches the page held in currentPage. onRefresh resets that
 * page to 1 and onLoadMore advances it, and each reply either replaces or extends beans, which the
 * adapter then shows. Tapping a row opens its details, and the title bar's right button opens the
 * add screen; a successful result from either reloads page 1. The confirm button gathers the
 * checked rows and finishes with them under the key "beans".
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.mine.adapter.SelectTouristAdapter;
import com.mibelor.rujingyou.app.ui.mine.bean.TouristBean;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 *@类名: SelectTouristActivity
 *@描述: 选择常旅客
 */
public class SelectTouristActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Rows asked for per request; a reply with fewer rows than this is taken as the last page.
	 */
	private int pageSize = 10;
	/**
	 * One-based page number sent with each request. onLoadMore raises it before asking, and a
	 * failed reply lowers it again.
	 */
	private int currentPage = 1;
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	private XListView xListView;
	private TextView tv_nodate;
	// 适配器
	private SelectTouristAdapter adapter;
	// 数据源
	private List<DataListBean> beans;
	/**
	 * Request codes that let onActivityResult tell whether the add screen (104) or the detail
	 * screen (109) returned.
	 */
	final int AddRequestCode = 104;
	final int DetailRequestCode = 109;
	private UserInfo userInfo;
	private Request request;
	/**
	 * Checked rows from the last confirm press, rebuilt on each press before being sent back.
	 */
	private ArrayList<DataListBean> selectedItemList = new ArrayList<DataListBean>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_selecttourist);
		// Injection fills mTitleBar from this layout, so it has to run after setContentView and
		// before initView touches the title bar.
		ViewUtils.inject(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.changlvke);
		mTitleBar.setTitleRight(R.string.add);
		mTitleBar.setBack(true);
		findViewById(R.id.tv_right).setOnClickListener(this);
		findViewById(R.id.bt_confrim).setOnClickListener(this);
		tv_nodate = (TextView) findViewById(R.id.tv_nodate);
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		adapter = new SelectTouristAdapter(SelectTouristActivity.this);
		// Load-more stays hidden until a reply brings a full page.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		// initData runs after the adapter is created, since its reply hands the rows to the
		// adapter.
		initData();
		// 点击item进入常旅客详情
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read through the parent's adapter, which in a ListView with header
				// or footer views is the wrapping adapter, so the click position maps onto the
				// right row.
				DataListBean bean = (DataListBean) parent.getAdapter().getItem(position);
				TurnToActivityUtils.turnToNormalActivityForResult(SelectTouristActivity.this,
						TouristDetailActivity.class, DetailRequestCode, bean);
			}
		});
	}

	private void deleteMsg(DataListBean bean) {
	}

	private void initData() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Page and size travel as decimal strings, e.g. page 2 of 10 rows as "2" and "10". The
		// user record is read afresh on each call.
		request = RequestMaker.getInstance().getTourist(
				userInfo.user.id,"" + currentPage,"" + pageSize,userInfo.languageCode);
		getNetWorkDate(request,
				new SubBaseParser<TouristBean>(TouristBean.class),
				new OnCompleteListener<TouristBean>(SelectTouristActivity.this) {
					@Override
					public void onSuccessed(TouristBean result, String resultString) {
						xListView.stopLoadMore();
						xListView.stopRefresh();
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								if (result.tourist != null) {
									if ((result.tourist.dataList != null) && (result.tourist.dataList.size() > 0)) {
										tv_nodate.setVisibility(View.GONE);
										if (currentPage == 1) {
											// Page 1 takes the reply's list itself as beans, and
											// later pages append to that same list, so beans must
											// be set by a page-1 reply (here or in the empty
											// branch) before any append.
											beans = result.tourist.dataList;
										} else {
											beans.addAll(result.tourist.dataList);
										}
										// Load-more stays on only while the page just received
										// was full (pageSize rows); a short page turns it off.
										xListView.setPullLoadEnable(result.tourist.dataList.size() >= pageSize);
										adapter.setItemList(beans);
										adapter.notifyDataSetChanged();
									}else {
										// An empty or missing page 1 clears the list, so tourists
										// deleted meanwhile are no longer listed or selectable. A
										// later empty page keeps the rows already shown. Either
										// way load-more is hidden, and the empty notice shows only
										// when no rows are left.
										if (currentPage == 1) {
											beans = new ArrayList<DataListBean>();
											adapter.setItemList(beans);
											adapter.notifyDataSetChanged();
										}
										xListView.setPullLoadEnable(false);
										tv_nodate.setVisibility(beans.size() > 0 ? View.GONE : View.VISIBLE);
									}
								}
							} else {
								// A non-zero errCode shows the server's message and leaves the
								// list as it was.
								showToast(result.msg);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}

					@Override
					public void onCompleted(TouristBean result, String resultString) {
						// A failed reply stops both indicators too, so the list can be
						// refreshed or loaded again.
						xListView.stopLoadMore();
						xListView.stopRefresh();
						// A failed load-more steps the page back, so the next one asks for
						// the same page.
						if ((result == null || result.errCode != 0) && currentPage > 1) {
							currentPage--;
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
			case R.id.tv_right:
				TurnToActivityUtils.turnToNormalActivityForResult(SelectTouristActivity.this,
						TouristAddActivity.class, AddRequestCode, null);
				break;
			case R.id.bt_confrim:
				selectedItemList = getSelectedItem();
				// With nothing checked the screen stays open and only a toast is shown.
				if(selectedItemList.size() == 0){
					showToast(getResources().getString(R.string.Pleaseaddtheaccompaniedtourist));
				}else{
					Intent it = new Intent();
					Bundle b = new Bundle();
					// The caller reads the checked rows back from the key "beans" as a serialized
					// ArrayList.
					b.putSerializable("beans", selectedItemList);
					it.putExtras(b);
					setResult(RESULT_OK, it);
					finish();
				}
				break;
		}
	}
	private ArrayList<DataListBean> getSelectedItem() {
		ArrayList<DataListBean> beanList = new ArrayList<DataListBean>();
		List<DataListBean> list = adapter.getItemList();
		// When the adapter holds no list yet, the result is an empty list, which onClick treats as
		// nothing selected.
		if(list!=null){
			for (DataListBean bean : adapter.getItemList()) {
				// Rows are kept in list order when their isChecked flag is set; e.g. three rows
				// with only the second checked give a one-element list.
				if (bean.isChecked) {
					beanList.add(bean);
				}
			}
		}
		return beanList;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from adding (104) or from details (109) reloads from page 1, as onRefresh
		// does, so the reply replaces the list. Any other result leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case AddRequestCode:
					currentPage = 1;
					initData();
					break;
				case DetailRequestCode:
					currentPage = 1;
					initData();
					break;
			}
		}
	}

	@Override
	public void onRefresh() {
		// A page-1 reply replaces beans instead of appending to it, so a refresh drops rows the
		// server no longer returns.
		currentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request so that initData asks for the next page, and
		// onCompleted lowers it again if the reply fails; e.g. after pages 1 and 2 this asks for
		// page 3.
		currentPage++;
		initData();
	}
}
