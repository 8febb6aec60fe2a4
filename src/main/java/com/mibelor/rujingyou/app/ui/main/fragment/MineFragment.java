/*
 * Shows the profile page: the user's name and avatar, plus entries that open related screens.
 * initView binds the views through bindViews. Offline, it then fills the name and avatar from
 * values SharedPrefHelper saved earlier; online, it calls initData to fetch base info. A
 * successful fetch saves the nickname and portrait URL for the next offline start and shows them.
 * onClick sends each tapped view to its screen, and settings, messages, base info, travellers and
 * collections require a network connection first.
 */
package com.mibelor.rujingyou.app.ui.main.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.mibelor.rujingyou.app.ui.home.activity.MyOrderActivity;
import com.mibelor.rujingyou.app.ui.home.bean.BaseInfoBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.manager.UIManager;
import com.mibelor.rujingyou.app.ui.mine.activity.BaseInfoActivity;
import com.mibelor.rujingyou.app.ui.mine.activity.MsgActivity;
import com.mibelor.rujingyou.app.ui.mine.activity.MyAppointmentActivity;
import com.mibelor.rujingyou.app.ui.mine.activity.MyCollectionActivity;
import com.mibelor.rujingyou.app.ui.mine.activity.QuestionsActivity;
import com.mibelor.rujingyou.app.ui.mine.activity.TouristActivity;
import com.mibelor.rujingyou.app.ui.setting.activity.SettingActivity;
import com.mibelor.rujingyou.app.widget.CircleImageView;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code used when opening the base-info screen for a result.
	 */
	public static final int RequestCode = 0x78;
	private TextView tv_name, tv_setting;
	private CircleImageView civ_head;
	private ImageView iv_msg;
	private Request request;
	private UserInfo userInfo;
	private RelativeLayout rl_baseinfo, rl_myorder, rl_tourist, rl_collection,
			rl_yuyue,rl_question;

	/**
	 * Looks up every clickable view, registers this fragment as their click listener, and shows
	 * the stored real name as a first value. The offline cache or the server reply may later
	 * replace that name.
	 */
	private void bindViews(View v) {
		iv_msg = (ImageView) v.findViewById(R.id.iv_msg);
		tv_setting = (TextView) v.findViewById(R.id.tv_setting);
		civ_head = (CircleImageView) v.findViewById(R.id.civ_head);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		rl_baseinfo = (RelativeLayout) v.findViewById(R.id.rl_baseinfo);
		rl_myorder = (RelativeLayout) v.findViewById(R.id.rl_myorder);
		rl_tourist = (RelativeLayout) v.findViewById(R.id.rl_tourist);
		rl_collection = (RelativeLayout) v.findViewById(R.id.rl_collection);
		rl_yuyue = (RelativeLayout) v.findViewById(R.id.rl_yuyue);
		rl_question = (RelativeLayout) v.findViewById(R.id.rl_question);
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Without user info, the name stays empty until the cache or the server fills it.
		if (userInfo != null) {
			tv_name.setText(userInfo.user.realName);
		}
		iv_msg.setOnClickListener(this);
		tv_setting.setOnClickListener(this);
		rl_baseinfo.setOnClickListener(this);
		rl_myorder.setOnClickListener(this);
		rl_tourist.setOnClickListener(this);
		rl_collection.setOnClickListener(this);
		rl_yuyue.setOnClickListener(this);
		rl_question.setOnClickListener(this);
	}

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.f_mine);
	}

	@Override
	public void initView(View v) {
		bindViews(v);
		// Offline, falls back to the name and avatar URL saved by the last successful initData.
		if (!NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
			SoftApplication.softApplication.loadHeadUrl(civ_head,
					SharedPrefHelper.getInstance().getUrl());
			tv_name.setText(SharedPrefHelper.getInstance().getName());
		} else {
			initData();
		}

	}

	/**
	 * Fetches base info for the current user's id and language, and on success updates both the
	 * cache and the header views.
	 */
	public void initData() {
		userInfo = SoftApplication.softApplication.getUserInfo();
		request = RequestMaker.getInstance().getBaseInfo(userInfo.user.id,
				userInfo.languageCode);
		getNetWorkDate(request,
				new SubBaseParser<BaseInfoBean>(BaseInfoBean.class),
				new OnCompleteListener<BaseInfoBean>(getActivity()) {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onSuccessed(BaseInfoBean result,
							String resultString) {
						if (result != null) {
							if (result.errCode == 0) {
								// A reply without customer data changes nothing and shows no
								// toast.
								if (result.customer != null) {
									// The values are saved before display so the offline branch of
									// initView can show them on a later start.
									SharedPrefHelper.getInstance().setName(
											result.customer.nickName);
									SharedPrefHelper.getInstance().setUrl(
											result.customer.portrait);
									SoftApplication.softApplication
											.loadHeadUrl(civ_head,
													result.customer.portrait);
									tv_name.setText(result.customer.nickName);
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
		// Each case matches one view registered in bindViews. Ids not listed there fall to the
		// default case and are ignored.
		switch (v.getId()) {
		case R.id.tv_setting:// 设置按钮
			if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
				UIManager.turnToAct(getActivity(), SettingActivity.class);
			} else {
				showToast(getResources().getString(
						R.string.network_is_not_available));
			}
			break;
		case R.id.iv_msg:// 消息
			if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
				UIManager.turnToAct(getActivity(), MsgActivity.class);
			} else {
				showToast(getResources().getString(
						R.string.network_is_not_available));
			}
			break;
		case R.id.rl_baseinfo:// 基本信息
			if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
				// The base-info screen is opened for a result with RequestCode and no extras
				// bundle.
				UIManager.turnToActForresult(getActivity(),
						BaseInfoActivity.class, RequestCode, null);
			} else {
				showToast(getResources().getString(
						R.string.network_is_not_available));
			}
			break;
		case R.id.rl_myorder:// 我的订单
			// My orders opens without a network check, like the appointment and question entries
			// below.
			UIManager.turnToAct(getActivity(), MyOrderActivity.class);
			break;
		case R.id.rl_tourist:// 我要出行人
			if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
				UIManager.turnToAct(getActivity(), TouristActivity.class);
			} else {
				showToast(getResources().getString(
						R.string.network_is_not_available));
			}
			break;
		case R.id.rl_collection:// 我的收藏
			if (NetworkAvailableUtils.isNetworkAvailable(getActivity())) {
				UIManager.turnToAct(getActivity(), MyCollectionActivity.class);
			} else {
				showToast(getResources().getString(
						R.string.network_is_not_available));
			}
			break;
		case R.id.rl_yuyue://预约预约
			UIManager.turnToAct(getActivity(), MyAppointmentActivity.class);
			break;
		case R.id.rl_question://常见问题
			UIManager.turnToAct(getActivity(), QuestionsActivity.class);
			break;
		default:
			break;
		}
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
