/*
 * Lists the available service types from a single unpaged request and caches the reply for offline
 * use. initView sets up the list, then either shows the cached list when offline or calls
 * initData. Refresh and load-more both call initData again, which replaces all rows. Tapping a row
 * passes the row's type, parsed as an int, under "key" to AskCarActivity.
 */
package com.mibelor.rujingyou.app.ui.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseFragment;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.network.OnCompleteListener;
import com.mibelor.rujingyou.app.framework.network.Request;
import com.mibelor.rujingyou.app.framework.network.RequestMaker;
import com.mibelor.rujingyou.app.framework.parser.SubBaseParser;
import com.mibelor.rujingyou.app.framework.spfs.SharedPrefHelper;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.adapter.ServiceAdapter;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.ui.service.activity.AskCarActivity;
import com.mibelor.rujingyou.app.ui.service.bean.ServiceBean;
import com.mibelor.rujingyou.app.widget.TitleBar;
import com.mibelor.rujingyou.app.widget.XListView;

import java.util.ArrayList;

public class ServiceFragment extends BaseFragment implements XListView.IXListViewListener {
	private TitleBar m_titleBar;
	private Request request;
	private UserInfo userInfo;
	private ServiceAdapter adapter;
	private TextView tv_nodate;
	private XListView xListView;
	/**
	 * Holds the cached response read back when the fragment starts offline.
	 */
	private ServiceBean serviceBean;
	private ArrayList<ServiceBean> beans;

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.f_trip);
	}

	@Override
	public void initView(View v) {
		m_titleBar = (TitleBar) v.findViewById(R.id.m_titleBar);
		m_titleBar.setTitle(R.string.service);
		tv_nodate = (TextView) v.findViewById(R.id.tv_nodate);
		xListView = (XListView) v.findViewById(R.id.xListView);

		adapter = new ServiceAdapter(getActivity());
		xListView.setAdapter(adapter);
		// Load-more is switched off and nothing in this class turns it back on.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		// The offline state is checked once, when the view is built; online, the list is fetched
		// right away.
		if (!NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
			serviceBean = SharedPrefHelper.getInstance()
					.getServiceFragmentList();
			if (serviceBean != null) {
				tv_nodate.setVisibility(View.GONE);
				beans = serviceBean.services;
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
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// position 0 is the list header
				if (pos > 0 && pos <= adapter.getList().size()) {
					if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
						// The guard above leaves only data rows, with position 0 being the header.
						ServiceBean bean = (ServiceBean) parent.getAdapter()
								.getItem(pos);
						Bundle b = new Bundle();
						// bean.type must be a decimal integer string; for example "2" becomes 2,
						// and any other text makes parseInt throw NumberFormatException.
						b.putInt("key", Integer.parseInt(bean.type));
						UIManager.turnToAct(getActivity(),
								AskCarActivity.class, b);
					} else {
						showToast(getResources().getString(
								R.string.network_is_not_available));
					}
				}
			}
		});
	}

	// 初始化数据
	private void initData() {
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Only the language code is sent, so the whole list comes back in one reply.
		request = RequestMaker.getInstance().getService(userInfo.languageCode);
		getNetWorkDate(request,
				new SubBaseParser<ServiceBean>(ServiceBean.class),
				new OnCompleteListener<ServiceBean>(getActivity()) {
					@Override
					public void onSuccessed(ServiceBean result,
							String resultString) {
						// Both indicators are stopped, because refresh and load-more both end up
						// here.
						xListView.stopLoadMore();// 解决统一加载提示（稍后自动消失）
						xListView.stopRefresh();
						if (result != null) {
							if (result.errCode == 0) {
								if (result.services != null
										&& result.services.size() > 0) {
									tv_nodate.setVisibility(View.GONE);
									// The raw reply is cached only when errCode is 0 and the list
									// is non-empty, so an empty reply keeps the earlier cache.
									SharedPrefHelper.getInstance()
											.saveServiceFragmentList(
													resultString);
									// Each successful reply replaces the rows; nothing is
									// appended.
									beans = result.services;
									adapter.setList(beans);
									adapter.notifyDataSetChanged();
								} else {
									// Shows the no-data text and clears the rows shown before.
									beans = result.services;
									adapter.setList(beans);
									adapter.notifyDataSetChanged();
									tv_nodate.setVisibility(View.VISIBLE);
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

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public void onRefresh() {
		if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
			// Refresh fetches the whole list again.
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
			// With no pages, load-more fetches and replaces the full list, just like refresh.
			initData();
		} else {
			showToast(getResources()
					.getString(R.string.network_is_not_available));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
