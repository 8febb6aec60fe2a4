/*
 * Shows the signed-in user's frequent travellers page by page, and lets the user add, open or
 * delete them or, when started with "from" equal to 1, pick one. initData fetches the page in
 * currentPage. onRefresh resets that page to 1 and onLoadMore advances it; page 1 replaces beans
 * and later pages append. A tap either returns the row under "bean" or opens its details. A long
 * press asks for confirmation, then sends the delete and drops the row from the adapter at once.
 * Successful results from the add and detail screens reload page 1.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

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
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.mine.adapter.TouristAdapter;
import com.mibelor.rujingyou.app.ui.mine.bean.TouristBean;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: TouristActivity
 * @描述: 常旅客列表
 */
public class TouristActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Starts as an empty list rather than null, so the empty-notice check in initData can read its
	 * size before any page has arrived.
	 */
	private List<DataListBean> beans = new ArrayList<>();
	/**
	 * Rows asked for per request; a reply with fewer rows than this is taken as the last page.
	 */
	private int pageSize = 10;
	/**
	 * One-based page number sent with each request. onLoadMore raises it and a failed reply lowers
	 * it again.
	 */
	private int currentPage = 1;
	private UserInfo userInfo;
	private Request request;
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	private XListView xListView;
	private TextView tv_nodate;

	// 适配器
	private TouristAdapter adapter;

	// 1 表示选择模式，点击后返回选中的常旅客
	private int mFrom = -1;
	/**
	 * Request codes that let onActivityResult tell whether the add screen (104) or the detail
	 * screen (150) returned.
	 */
	final int AddRequestCode = 104;
	final int DetailRequestCode = 150;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_tourist);
		// Injection fills mTitleBar from this layout, so it has to follow setContentView and come
		// before initView uses the title bar.
		ViewUtils.inject(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.changlvke);
		mTitleBar.setTitleRight(R.string.add);
		mTitleBar.setBack(true);
		findViewById(R.id.tv_right).setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing "from" key reads as 0 and missing extras leave -1, and both mean the
			// normal mode where a tap opens details.
			mFrom = extras.getInt("from");
		}
		tv_nodate = (TextView) findViewById(R.id.tv_nodate);
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		adapter = new TouristAdapter(TouristActivity.this);
		// Load-more stays hidden until a reply brings a full page.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		initData();
		// item点击：选择模式下返回结果，否则进入详情
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// List positions are one ahead of data indexes (position 0 is skipped, and removal
				// below uses position - 1), so only positions 1 to the list size are handled; e.g.
				// with 4 tourists, positions 1 to 4 are handled.
				if (position > 0 && position <= adapter.getList().size()) {
					// Reading through the parent's adapter, which in a ListView with header or
					// footer views is the wrapping one, gives the row that matches the click
					// position.
					DataListBean bean = (DataListBean) parent.getAdapter().getItem(position);
					if (mFrom == 1) {
						// 选择模式：返回选中的常旅客
						Intent it = new Intent();
						Bundle b = new Bundle();
						b.putSerializable("bean", bean);
						it.putExtras(b);
						setResult(RESULT_OK, it);
						finish();
					} else {
						// Details open for a result, so a successful return reloads the list
						// through onActivityResult.
						TurnToActivityUtils.turnToNormalActivityForResult(TouristActivity.this,
								TouristDetailActivity.class, DetailRequestCode, bean);
					}
				}
			}
		});
		// 长按item弹出删除确认
		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				// The same position bounds as the tap handler keep a long press on a non-data row
				// from opening the dialog.
				if (position > 0 && position <= adapter.getList().size()) {
					final DataListBean bean = (DataListBean) parent.getAdapter().getItem(position);
					if (bean != null) {
						final CustomDialog dialog = new CustomDialog(TouristActivity.this, R.layout.dialog_exchange_message, R.style.CustomDialogTheme);
						TextView message = (TextView) dialog.findViewById(R.id.message);
						Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
						TextView tv_title = (TextView) dialog.findViewById(R.id.tv_btn_title);
						tv_title.setText(getResources().getString(R.string.remind));
						message.setText(getResources().getString(R.string.tishiyu));
						bt_confrim.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The row leaves the list right away without waiting for the
								// reply, whose outcome is only shown as a toast.
								deleteTourist(bean);
								// position - 1 turns the list position into the data index, e.g. a
								// long press on position 2 removes element 1 of the adapter's
								// list.
								adapter.getList().remove(position - 1);
								adapter.notifyDataSetChanged();
							}
						});
						Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);
						bt_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	private void deleteTourist(DataListBean bean) {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Only the tourist id and the language code are sent, and the reply is read just for its
		// error code and message.
		request = RequestMaker.getInstance().deleteTourist(bean.id,userInfo.languageCode);
		getNetWorkDate(request,
				new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(TouristActivity.this) {
					@Override
					public void onSuccessed(SubBaseResponse result, String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								showToast(getResources().getString(R.string.deletesuccess));
							} else {
								showToast(result.msg);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}

	private void initData() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Page and size travel as decimal strings, e.g. page 3 of 10 rows as "3" and "10". The
		// user record is read afresh on each call.
		request = RequestMaker.getInstance().getTourist(
				userInfo.user.id,"" + currentPage,"" + pageSize,userInfo.languageCode);
		getNetWorkDate(request,
				new SubBaseParser<TouristBean>(TouristBean.class),
				new OnCompleteListener<TouristBean>(TouristActivity.this) {
					@Override
					public void onSuccessed(TouristBean result, String resultString) {
						xListView.stopLoadMore();
						xListView.stopRefresh();
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								if (result.tourist != null) {
									// A tourist block without a dataList (no tourists) counts as an
									// empty page.
									if (result.tourist.dataList == null) {
										result.tourist.dataList = new ArrayList<DataListBean>();
									}
									// The empty notice shows only when the list holds no rows after
									// this reply: an empty later page keeps the rows already shown,
									// while page 1 still replaces the list below, so a refresh that
									// returns no rows clears the list.
									if((result.tourist.dataList.size() > 0) || (currentPage > 1 && beans.size() > 0)){
										tv_nodate.setVisibility(View.GONE);
									}else{
										tv_nodate.setVisibility(View.VISIBLE);
									}
									if (currentPage == 1) {
										// Page 1 takes the reply's list itself as beans, so later
										// pages append to that same list.
										beans = result.tourist.dataList;
									} else {
										beans.addAll(result.tourist.dataList);
									}
									// Load-more stays on only while the page just received was full
									// (pageSize rows); a short or empty page turns it off.
									xListView.setPullLoadEnable(result.tourist.dataList.size() >= pageSize);
									adapter.setList(beans);
									adapter.notifyDataSetChanged();
								}else {
									// Without a tourist block the rows already shown stay, and
									// load-more is switched off.
									xListView.setPullLoadEnable(false);
								}
							} else {
								// A non-zero errCode shows the server's message and leaves the
								// list and load-more as they were.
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				// The add screen opens with no bean, for a result that reloads page 1 on success.
				TurnToActivityUtils.turnToNormalActivityForResult(TouristActivity.this,
						TouristAddActivity.class, AddRequestCode, null);
				break;
		}
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from adding (104) or from details (150) reloads from page 1, as onRefresh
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
		// Resetting to page 1 makes the reply replace beans rather than extend it.
		currentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, so initData asks for the next page; e.g. after
		// pages 1 and 2 this asks for page 3, and a failed reply brings the page back to 2.
		currentPage++;
		initData();
	}
}
