/*
 * Shows the signed-in user's appointments in a swipe-menu list and lets the user cancel or delete
 * them. initView wires up the list and then fills it in one of two ways: offline, from the
 * appointment reply saved in SharedPrefHelper; online, through initData, which also writes a
 * non-empty reply back to that store. The beans field holds the rows the actions work on: the
 * swipe menu reads a row's status and ids from it, and cancelOrder's callback marks the same row.
 * Cancel, delete and detail actions each check the network first and show a toast when it is down.
 */
package com.mibelor.rujingyou.app.ui.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.DensityUtil;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;
import com.mibelor.rujingyou.app.ui.mine.adapter.AppointmentAdapter;
import com.mibelor.rujingyou.app.ui.mine.bean.AppointmentBean;
import com.mibelor.rujingyou.app.widget.CustomDialog;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.swipemenulistview.SwipeMenu;
import com.mibelor.rujingyou.app.widget.swipemenulistview.SwipeMenuCreator;
import com.mibelor.rujingyou.app.widget.swipemenulistview.SwipeMenuItem;
import com.mibelor.rujingyou.app.widget.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * @Description: 我的预约
 * 
 */

public class MyAppointmentActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Null until ViewUtils.inject runs in setContentLayout; initView uses it first thing.
	 */
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	private TextView tv_nodate;
	private SwipeMenuListView xListView;
	private UserInfo userInfo;
	private Request request;
	/**
	 * Rows shown in the list, taken either from the saved reply or from the latest network reply;
	 * the swipe menu and cancelOrder index into it by list position.
	 */
	private List<DataListBean> beans;
	/**
	 * With page 1 and a size of 1000, one request fetches the whole appointment list; both values
	 * are sent as strings.
	 */
	private int pageSize = 1000;
	private int currentPage = 1;
	private AppointmentBean appointmentBean;
	private AppointmentAdapter adapter;

	@Override
	public void setContentLayout() {
		// The layout must be set before inject so the annotated title bar can be found in it.
		setContentView(R.layout.activity_myappointment);
		ViewUtils.inject(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void initView() {
		mTitleBar.setTitle(R.string.yuyue);
		mTitleBar.setBack(true);

		tv_nodate = (TextView) findViewById(R.id.tv_nodate);
		xListView = (SwipeMenuListView) findViewById(R.id.xListView);
		adapter = new AppointmentAdapter(this);
		xListView.setAdapter(adapter);
		// Builds a single red item, 90dp wide converted to pixels for this screen, titled with the
		// cancel-order text; as the only item it has index 0, which the click listener below
		// matches.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 创建一个展开项
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// 设置展开项的背景
				openItem.setBackground(R.color.red);
				// 设置展开项的大小
				openItem.setWidth(DensityUtil.dip2px(MyAppointmentActivity.this, 90));

				openItem.setTitle(getResources()
						.getString(R.string.cancelorder));
				// 设置标题字体大小
				openItem.setTitleSize(18);
				// 设置标题字体颜色
				openItem.setTitleColor(Color.WHITE);
				// 添加到菜单
				menu.addMenuItem(openItem);
			}
		};

		// 为ListView设置建立者
		xListView.setMenuCreator(creator);

		// 设置展开项的点击监听
		xListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					if (NetworkAvailableUtils
							.isNetworkAvailable(MyAppointmentActivity.this)) {
						// Status "5" is what cancelOrder writes after a successful cancel, so such
						// rows only get the appointmentcancel toast instead of a second request.
						if (beans.get(position).status.equals("5")) {
							showToast(getResources().getString(
									R.string.appointmentcancel));
						} else {
							// Passes the row's itemId and id together with its position so the
							// reply callback can update that same row.
							cancelOrder(beans.get(position).itemId,
									beans.get(position).id, position);
						}
					} else {
						showToast(getResources().getString(
								R.string.network_is_not_available));
					}
					break;
				case 1:
					break;
				}
			}
		});

		// 设置侧滑监听
		xListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
		// Offline, falls back to the last saved appointment reply; if none is stored, only the
		// empty-state text is shown.
		if (!NetworkAvailableUtils.isNetworkAvailable(this)) {
			appointmentBean = SharedPrefHelper.getInstance()
					.getMyAppointment();
			if (appointmentBean != null) {
				tv_nodate.setVisibility(View.GONE);
				beans = appointmentBean.dataList;
				adapter.setList(beans);
				adapter.notifyDataSetChanged();
			} else {
				tv_nodate.setVisibility(View.VISIBLE);
			}
		} else {
			initData();
		}

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returns early for negative positions or ones past the adapter list's size.
				if (position < 0 || position > adapter.getList().size()) {
					return;
				}
				if (NetworkAvailableUtils.isNetworkAvailable(MyAppointmentActivity.this)) {
					// The item comes from the list view's own adapter and is handed whole to
					// AppointmentDetailActivity under the "bean" extra.
					DataListBean bean = (DataListBean) parent.getAdapter()
							.getItem(position);
					Intent intent = new Intent(MyAppointmentActivity.this,
							AppointmentDetailActivity.class);
					intent.putExtra("bean", bean);
					startActivity(intent);
				} else {
					showToast(getResources().getString(
							R.string.network_is_not_available));
				}
			}
		});

		xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (position < 0 || position > adapter.getList().size()) {
					return true;
				}
				// A null item leaves nothing to delete, so the long press is consumed without a
				// dialog.
				final DataListBean bean = (DataListBean) parent.getAdapter().getItem(
						position);
				if (bean == null) {
					return true;
				}
				// Confirmation dialog; returning true below consumes the long press so no item
				// click fires after it.
				final CustomDialog dialog = new CustomDialog(
						MyAppointmentActivity.this,
						R.layout.dialog_exchange_message,
						R.style.CustomDialogTheme);
				TextView message = (TextView) dialog
						.findViewById(R.id.message);
				Button bt_confrim = (Button) dialog.findViewById(R.id.bt_confrim);
				final TextView tv_title = (TextView) dialog
						.findViewById(R.id.tv_btn_title);
				tv_title.setText(getResources()
						.getString(R.string.remind));
				message.setText(getResources()
						.getString(R.string.tishiyu));
				bt_confrim.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog closes first, whether or not the network check passes.
						dialog.dismiss();
						if (NetworkAvailableUtils
								.isNetworkAvailable(MyAppointmentActivity.this)) {
							// The row leaves the adapter list as soon as the request is queued;
							// the reply callback only decides which toast appears.
							deleteAppointment(bean);
							adapter.getList().remove(position);
							adapter.notifyDataSetChanged();
						} else {
							showToast(getResources().getString(
									R.string.network_is_not_available));
						}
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
				return true;
			}
		});
	}

	/**
	 * 删除预约
	 * 
	 * @param bean
	 */
	private void deleteAppointment(DataListBean bean) {
		// Sends the current user's id and language code with the row's itemId and id.
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().deleteAppointment(
				userInfo.user.id, bean.itemId, bean.id,
				userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(
				SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(
				this) {
			@Override
			public void onSuccessed(SubBaseResponse result, String resultString) {
				dismissProgressDialog();
				// errCode 0 means success; any other code shows the server's msg, and a null
				// result shows the server-error text.
				if (result != null) {
					if (result.errCode == 0) {
						showToast(getResources()
								.getString(R.string.deletesuccess));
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
	 * Fetches page currentPage of the user's appointments and replaces or extends beans with the
	 * reply's myBook.dataList.
	 */
	private void initData() {
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().getAppointment(
				userInfo.user.id, currentPage + "", pageSize + "",
				userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<AppointmentBean>(
				AppointmentBean.class),
				new OnCompleteListener<AppointmentBean>(this) {
					@Override
					public void onSuccessed(AppointmentBean result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.errCode == 0) {
								if (result.myBook != null) {
									if (result.myBook.dataList != null
											&& result.myBook.dataList.size() > 0) {
										tv_nodate.setVisibility(View.GONE);
										// Only a reply with at least one row is stored, as the raw
										// reply string; initView's offline branch reads it back as
										// an AppointmentBean.
										SharedPrefHelper.getInstance();
										SharedPrefHelper.saveMyAppointment(resultString);
										// Page 1 replaces the rows; later pages append to the
										// existing list.
										if (currentPage == 1) {
											beans = result.myBook.dataList;
										} else {
											beans.addAll(result.myBook.dataList);
										}
										adapter.setList(beans);
										adapter.notifyDataSetChanged();
									} else {
										// An empty list shows the empty-state text and leaves the
										// stored reply and current rows untouched.
										tv_nodate.setVisibility(View.VISIBLE);
									}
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

		default:
			break;
		}
	}

	/**
	 * 取消预定
	 * 
	 * @param itemId
	 * @param orderId
	 * @param position
	 */
	private void cancelOrder(String itemId, String orderId, final int position) {
		// Requests cancellation of one appointment; on success the row at position is set to
		// status "5" and redrawn, without reloading the list.
		showProgressDialog("");
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().cancelOrder(itemId,
				userInfo.user.id, orderId, userInfo.languageCode);
		getNetWorkDate(request, new SubBaseParser<ItineraryBean>(
				ItineraryBean.class), new OnCompleteListener<ItineraryBean>(
				this) {
			@Override
			public void onSuccessed(ItineraryBean result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.errCode == 0) {
						showToast(getResources().getString(R.string.cancelsuccess));
						// Writing "5" makes a later swipe on this row take the already-cancelled
						// branch in the menu listener.
						beans.get(position).status = "5";
						adapter.notifyDataSetChanged();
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
