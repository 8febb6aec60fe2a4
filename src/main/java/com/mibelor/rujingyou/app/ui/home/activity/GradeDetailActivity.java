/*
 * Lists the logged-in user's point log entries page by page in an XListView, with pull-to-refresh,
 * load-more and long-press deletion. initData is the single loader: it requests page currentPage
 * of pageSize entries, then either replaces beans (page 1) or appends to it, and hands beans to
 * the adapter. onRefresh resets to page 1 before calling it, and onLoadMore advances the page
 * first. A confirmed delete removes the row locally and calls deleteGradeDetail, and a successful
 * reply reloads from page 1.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.annotation.SuppressLint;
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
import com.mibelor.rujingyou.app.ui.home.adapter.GradeDetailAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.home.bean.GradeDetailBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.List;

/**
 * Both listener interfaces are implemented here: the XListView callbacks drive paging, while
 * onClick has an empty body.
 */
public class GradeDetailActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener  {
	private UserInfo userInfo;
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	private Request request;
	/**
	 * Entries loaded so far across pages; on page 1 it becomes the response's own list object, and
	 * later pages are appended into that same list.
	 */
	private List<DataListBean> beans;
	private XListView xListView;
	private GradeDetailAdapter adapter;
	/**
	 * Page size and the 1-based page number are sent as strings; currentPage is always the page
	 * that the next initData call requests.
	 */
	private int pageSize = 10;
	private int currentPage = 1;
	private TextView tv_nodate;
	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	@Override
	public void setContentLayout() {
		
		setContentView(R.layout.activity_gradedetail);
		// Injection fills @ViewInject fields such as mTitleBar, so it must follow setContentView;
		// mTitleBar stays null until it has run.
		ViewUtils.inject(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.gradedetail);
		mTitleBar.setBack(true);

		tv_nodate = (TextView)findViewById(R.id.tv_nodate);
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		adapter = new GradeDetailAdapter(this);
		// Load-more stays off until a response brings a full page of 10 entries. This means
		// no second page is requested before the first has arrived, and beans is already set
		// before anything is appended to it.
		xListView.setPullLoadEnable(false);
		xListView.setAdapter(adapter);
		initData();
		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, View view,
					final int position, long id) {
				// Row 0 is treated as a header and rows past the list size are skipped, so only
				// real entries open the dialog; a row position maps to list index position - 1
				// (row 3 is index 2).
				if (position > 0 && position <= adapter.getList().size()) {
					final DataListBean bean = (DataListBean) parent.getAdapter()
							.getItem(position);
					if (bean!= null) {
						final CustomDialog dialog = new CustomDialog(
								 GradeDetailActivity.this, R.layout.dialog_exchange_message,
								R.style.CustomDialogTheme);
						TextView message = (TextView) dialog
								.findViewById(R.id.message);
						Button bt_confrim = (Button)dialog.findViewById(R.id.bt_confrim);
						TextView tv_title = (TextView) dialog
								.findViewById(R.id.tv_btn_title);
						tv_title.setText(getResources().getString(R.string.remind));
						message.setText(getResources().getString(R.string.tishiyu));
						bt_confrim.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The row is removed from the adapter at once, without waiting for
								// the server reply to the delete request.
								dialog.dismiss();
								 deleteGradeDetail(bean);
								 adapter.getList().remove(position - 1);
								 adapter.notifyDataSetChanged();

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
					}
				}
				
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
        });
	}

	private void deleteGradeDetail(DataListBean bean) {
		showProgressDialog("");
		// User info is read again for each request to get the current language code.
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().deleteGradeDetail(bean.id,userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(
				SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {
					@Override
					public void onSuccessed(SubBaseResponse result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								showToast(getResources().getString(R.string.deletesuccess));
								// The server's pages have shifted by the deleted entry, so the list
								// is reloaded from page 1.
								currentPage = 1;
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

	private void initData() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Example: on the third load-more currentPage is 4, so page 4 of 10 entries is requested
		// with the user's id and language code.
		request = RequestMaker.getInstance().getGradeDetail(userInfo.user.id, currentPage+"", pageSize+"",userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<GradeDetailBean>(
				GradeDetailBean.class),
				new OnCompleteListener<GradeDetailBean>(this) {
					@Override
					public void onSuccessed(GradeDetailBean result,
							String resultString) {
						// Both list indicators are stopped first, so a refresh or load-more
						// spinner ends whatever the response holds.
						xListView.stopLoadMore();
						xListView.stopRefresh();
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								if (result.CustomerPointsLog!=null) {
									if (result.CustomerPointsLog.dataList != null && result.CustomerPointsLog.dataList.size() > 0) {
										
										tv_nodate.setVisibility(View.GONE);
										if (currentPage == 1) {
											// Page 1 replaces the list, dropping any entries from
											// earlier pages.
											beans = result.CustomerPointsLog.dataList;
										} else {
											beans.addAll(result.CustomerPointsLog.dataList);
										}
										// Load-more stays on only while the page just received is full
										// (pageSize entries).
										xListView.setPullLoadEnable(result.CustomerPointsLog.dataList.size() >= pageSize);
										adapter.setList(beans);
										adapter.notifyDataSetChanged();
									} else {
										xListView.setPullLoadEnable(false);
										// An empty page 1 clears the shown list; a later empty page keeps
										// the entries. The notice shows only with none left.
										if (currentPage == 1) {
											adapter.getList().clear();
											adapter.notifyDataSetChanged();
										}
										tv_nodate.setVisibility(adapter.getList().isEmpty() ? View.VISIBLE : View.GONE);
									}
								} else {
									// Without a CustomerPointsLog object the shown list is left
									// untouched and only a notice appears.
									showToast(getString(R.string.nodatas));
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
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		// The page number advances before the request, so initData asks for the next page; after
		// page 1 it requests page 2 and appends the result.
		currentPage++;
		initData();
	}
	
}
