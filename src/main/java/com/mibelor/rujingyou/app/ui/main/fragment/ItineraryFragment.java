/*
 * Shows the signed-in user's itineraries as a paged pull-to-refresh list, fetched from the server
 * and cached for offline use. onResume and onRefresh set currentPage to 1 and onLoadMore
 * increments it, and each of them then calls initData, which requests whatever page currentPage
 * holds. Each reply carries the page it was sent for and is dropped if currentPage has moved
 * since. A failed load-more steps currentPage back by one. Tapping a row opens the detail screen
 * with that row's bean, and long-pressing a row whose status is "3" or "4" offers to delete it.
 */
package com.mibelor.rujingyou.app.ui.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseFragment;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.bean.SubBaseResponse;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.itinerary.activity.ItineraryDetailActivity2;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.adapter.ItineraryAdapter;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.List;

/**
 * 行程列表
 */
public class ItineraryFragment extends BaseFragment implements
		XListView.IXListViewListener {
	/**
	 * Sent as the page size with every list request. Load-more stays on while a page received
	 * is this full.
	 */
	private int pageSize = 10;
	/**
	 * One-based page index read by initData. onRefresh and onResume set it to 1, onLoadMore
	 * increments it, and a failed load-more decrements it. A page-1 reply replaces the rows and
	 * later pages append to them.
	 */
	private int currentPage = 1;
	private TitleBar m_titleBar;
	/**
	 * Holds the most recent request built by deleteMytask or initData; each call overwrites it.
	 */
	private Request request;
	private TextView tv_nodate;
	private UserInfo userInfo;
	private XListView xListView;
	/**
	 * Rows gathered over all pages and handed to the adapter. A page-1 reply replaces it and later
	 * pages add to it.
	 */
	private List<DataListBean> list;
	private ItineraryAdapter adapter;
	/**
	 * Holds the cached page-1 response that onResume reads back when offline.
	 */
	private ItineraryBean itinerarybean;

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.f_itinerary);
	}

	@Override
	public void initView(View v) {
		m_titleBar = (TitleBar) v.findViewById(R.id.m_titleBar);
		m_titleBar.setTitle(R.string.itinerary);
		xListView = (XListView) v.findViewById(R.id.xListView);
		tv_nodate = (TextView) v.findViewById(R.id.tv_nodate);
		adapter = new ItineraryAdapter(getActivity());
		xListView.setAdapter(adapter);
		// Load-more starts off, and initData turns it on only after a full page arrives.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// position 0 is the list header
				if (pos > 0 && pos <= adapter.getList().size()) {
					if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
						// With the header at position 0, data rows are positions 1 to size, and
						// the row's index in the adapter's list is pos - 1; for example, pos 1 is
						// the first row.
						DataListBean bean = (DataListBean) parent.getAdapter()
								.getItem(pos);
						Bundle b = new Bundle();
						b.putSerializable("bean", bean);
						UIManager.turnToAct(getActivity(),
								ItineraryDetailActivity2.class, b);
					} else {
						showToast(getResources().getString(
								R.string.network_is_not_available));
					}
				}
			}
		});
		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int pos, long id) {
				if (pos > 0 && pos <= adapter.getList().size()) {
					final DataListBean bean = (DataListBean) parent.getAdapter()
							.getItem(pos);
					// Only rows with status "3" or "4" get the delete dialog. A long press on any
					// other row does nothing, but it is still consumed.
					if (bean != null
							&& (bean.status.equals("3") || bean.status
									.equals("4"))) {
						final CustomDialog dialog = new CustomDialog(
								getActivity(), R.layout.dialog_exchange_message,
								R.style.CustomDialogTheme);
						final TextView message = (TextView) dialog
								.findViewById(R.id.message);
						Button bt_confrim = (Button) dialog
								.findViewById(R.id.bt_confrim);
						TextView tv_title = (TextView) dialog
								.findViewById(R.id.tv_btn_title);
						tv_title.setText(getResources()
								.getString(R.string.remind));
						message.setText(getResources().getString(
								R.string.tishiyu));
						bt_confrim.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (NetworkAvailableUtils
										.isNetworkAvailable(getActivity())) {
									// The row is removed locally at once, without waiting for the
									// server's reply. If the server reports an error, only a toast
									// shows, and the row stays off screen until the list is next
									// reloaded.
									deleteMytask(bean);
									// pos - 1 maps the list position past the header to the
									// adapter index, as in the click handler.
									adapter.getList().remove(pos - 1);
									adapter.notifyDataSetChanged();
								} else {
									showToast(getResources()
											.getString(
													R.string.network_is_not_available));
								}
							}
						});
						Button bt_cancel = (Button) dialog
								.findViewById(R.id.bt_cancel);
						bt_cancel
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								});
						dialog.show();
					}
				}
				// Returning true consumes the long press, so a normal item click does not also
				// fire after it.
				return true;
			}
		});
	}
	/**
	 * 删除任务
	 * 
	 * @param bean
	 */
	private void deleteMytask(DataListBean bean) {
		// This progress dialog is dismissed only inside onSuccessed.
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		// The delete request carries the row's id and the user's language code.
		request = RequestMaker.getInstance().deleteItinerary(bean.id,
				userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(
				SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(getActivity()) {
					@Override
					public void onSuccessed(SubBaseResponse result,
							String resultString) {
						dismissProgressDialog();
						// A null result gives the generic server-error toast, and a non-zero
						// errCode shows the server's own message.
						if (result != null) {
							if (result.errCode == 0) {
								showToast(getResources().getString(
										R.string.deletesuccess));
							} else {
								showToast(result.msg);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}
				});
	}

	// 初始化数据
	private void initData() {
		// Captures the page this request is for so the callbacks can detect a later reset. For
		// example, if a load-more for page 3 is pending and a refresh sets currentPage to 1, the
		// late page-3 reply sees 3 != 1 and is discarded.
		final int page = currentPage;
		userInfo = SoftApplication.softApplication.getUserInfo();
		// The page number and page size are sent as strings, together with the user id and
		// language code.
		request = RequestMaker.getInstance().getItineraryList(
				userInfo.user.id, currentPage + "", pageSize + "",
				userInfo.languageCode);
		getNetWorkDate(request,
				new SubBaseParser<ItineraryBean>(ItineraryBean.class),
				new OnCompleteListener<ItineraryBean>(getActivity()) {

					@Override
					public void onSuccessed(ItineraryBean result,
							String resultString) {
						if (page != currentPage) {// 刷新或返回时页码已重置，丢弃之前加载更多的回复
							return;
						}
						// Both indicators are stopped, because the same method serves refresh and
						// load-more.
						xListView.stopLoadMore();// 解決统一加载提示（稍后自动消失）
						xListView.stopRefresh();
						if (result != null) {
							if (result.errCode == 0) {
								// The raw response of page 1 is cached only on errCode 0, and
								// onResume reads it back when offline.
								if (currentPage == 1) {
									SharedPrefHelper.getInstance()
											.saveItineraryFragmentList(resultString);
								}
								// If orderList is missing, nothing on screen changes and no toast
								// is shown.
								if (result.orderList != null) {
									if (result.orderList.dataList != null
											&& result.orderList.dataList.size() > 0) {
										tv_nodate.setVisibility(View.GONE);
										if (currentPage == 1) {
											list = result.orderList.dataList;
										} else {
											// Later pages append to the earlier ones; for example,
											// two full pages of 10 give 20 rows.
											list.addAll(result.orderList.dataList);
										}
										// Load-more stays on while the page just received is full.
										xListView.setPullLoadEnable(result.orderList.dataList.size() >= pageSize);// 满页说明还有数据
										adapter.setList(list);
										adapter.notifyDataSetChanged();
									} else {// 说明没有数据
										// An empty page means nothing more to load, so load-more
										// is switched off.
										xListView.setPullLoadEnable(false);
										// 第一页没有数据时清空列表并提示；后面的页没有数据时保留已有的行
										if (currentPage == 1) {
											// Page 1 came back empty, so the old rows are replaced
											// by the empty list before the no-data text shows.
											list = result.orderList.dataList;
											adapter.setList(list);
											adapter.notifyDataSetChanged();
											tv_nodate
													.setVisibility(View.VISIBLE);
										}
									}
								}
							} else {
								showToast(result.msg);
							}
						} else {
							showToast(getString(R.string.server_error));
						}
					}

					// Only a reply for the current page is handled here: a null result or a
					// non-zero errCode stops both indicators and, past page 1, steps currentPage
					// back. For example, a failed page 3 leaves currentPage at 2, so the next
					// load-more asks for page 3 again.
					@Override
					public void onCompleted(ItineraryBean result, String resultString) {
						// 加载失败：停止加载提示，加载更多的页码退回，下次重新请求这一页
						if (page == currentPage && (result == null || result.errCode != 0)) {
							xListView.stopLoadMore();
							xListView.stopRefresh();
							if (currentPage > 1) {
								currentPage--;
							}
						}
					}
				});
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public void onRefresh() {
		// The network check comes before the reset, so offline currentPage keeps its value and
		// only the refresh indicator is stopped.
		if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
			currentPage = 1;
			initData();
		} else {
			xListView.stopRefresh();
			showToast(getResources()
					.getString(R.string.network_is_not_available));
		}
	}

	@Override
	public void onLoadMore() {
		if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
			// The page is advanced before initData runs, because initData reads currentPage for
			// the request.
			currentPage++;
			initData();
		} else {
			xListView.stopLoadMore();
			showToast(getResources()
					.getString(R.string.network_is_not_available));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Offline, shows the list cached by the last successful fetch of page 1. Online, reloads
		// page 1 every time the fragment resumes.
		if (!NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
			itinerarybean = SharedPrefHelper.getInstance()
					.getItineraryFragmentList();
			// A null bean means nothing was cached yet, so the no-data text is shown and any rows
			// already in the adapter stay.
			if (itinerarybean != null) {
				tv_nodate.setVisibility(View.GONE);
				list = itinerarybean.dataList;
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			} else {
				tv_nodate.setVisibility(View.VISIBLE);
			}
		} else {
			// Online, every resume starts again from page 1 and drops pages loaded by earlier
			// load-mores.
			currentPage = 1;
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
