/*
 * Renders one list row per itinerary day as a vertical timeline: meal text, hotel, transport, a
 * day label and the description. Connector images are hidden at the ends of the list. At most one
 * row is expanded, chosen by pos, which setPosition toggles. Tapping a row's detail text opens
 * DetailItineraryActivity with that day's bean and the whole list.
 */
package com.mibelor.rujingyou.app.ui.itinerary.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.ui.itinerary.activity.DetailItineraryActivity;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;
import com.mibelor.rujingyou.app.ui.manager.UIManager;

import java.io.Serializable;

/**
 * 行程详情
 */
public class ItineraryDetailAdapter extends ArrayListAdapter<ItineraryBean> {

	/**
	 * These fields only point at the views of the row currently being bound; each getView call
	 * overwrites them.
	 */
	private TextView one;
	private TextView tv_one;
	private ImageView iv_one;
	private UserInfo userInfo;
	private ImageView iv_xxtop;
	private ImageView iv_xxbotom;
	private TextView tv_jiaotong;
	private TextView tv_zhusu;
	private ImageView iv_content;
	private TextView tv_detail;
	private LinearLayout ll_yincang;
	private TextView tv_canyin;
	private RelativeLayout rl_day;
	/**
	 * -1 means no row is expanded.
	 */
	private int pos = -1;

	public ItineraryDetailAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * View.setBackground exists only from API 16 (Jelly Bean), which is why the target API is
	 * declared here.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_itinerary2, null);
		final ItineraryBean bean = getItem(position);
		one = ViewHolder.get(convertView, R.id.one);
		tv_one = ViewHolder.get(convertView, R.id.tv_one);
		ll_yincang = ViewHolder.get(convertView, R.id.ll_yincang);
		tv_canyin = ViewHolder.get(convertView, R.id.tv_canyin);
		tv_zhusu = ViewHolder.get(convertView, R.id.tv_zhusu);
		tv_jiaotong = ViewHolder.get(convertView, R.id.tv_jiaotong);
		iv_one = ViewHolder.get(convertView, R.id.iv_one);
		rl_day = ViewHolder.get(convertView, R.id.rl_day);
		iv_xxtop = ViewHolder.get(convertView, R.id.iv_xxtop);
		iv_xxbotom = ViewHolder.get(convertView, R.id.iv_xxbotom);
		iv_content = ViewHolder.get(convertView, R.id.iv_content);
		tv_detail = ViewHolder.get(convertView, R.id.tv_detail);
		// A new listener is set on every bind and captures this position's bean, so a recycled row
		// opens the item it now shows.
		tv_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("from", 1);
				b.putSerializable("bean", bean);
				// The cast requires getList() to return a Serializable list implementation such as
				// ArrayList; otherwise it throws ClassCastException.
				b.putSerializable("list", (Serializable) getList());
				UIManager.turnToAct(mContext, DetailItineraryActivity.class, b);
			}
		});
		// Each listed cateringType code maps to one string resource; a code not listed here leaves
		// tv_canyin unset in this call.
		if (bean.cateringType.equals("0")) {
			tv_canyin.setText(mContext.getResources().getString(R.string.wusancan));
		} else if (bean.cateringType.equals("1")) {
			tv_canyin.setText(mContext.getResources().getString(R.string.zaocan));
		} else if (bean.cateringType.equals("16")) {
			tv_canyin.setText(mContext.getResources().getString(R.string.zhongcan));
		} else if (bean.cateringType.equals("256")) {
			tv_canyin.setText(mContext.getResources().getString(R.string.wancan));
		} else if (bean.cateringType.equals("17")) {
			tv_canyin.setText(mContext.getResources().getString(R.string.zaozhongcan));
		} else if (bean.cateringType.equals("257")) {
			tv_canyin.setText(mContext.getResources().getString(R.string.zaowancan));
		} else if (bean.cateringType.equals("272")) {
			tv_canyin.setText(mContext.getResources().getString(R.string.wuwancan));
		} else if (bean.cateringType.equals("273")) {
			tv_canyin.setText(mContext.getResources().getString(R.string.sancan));
		}
		// The literal "unknown" is replaced by the nothotel string; any other value is shown as
		// given.
		if (bean.hotel.equals("unknown")) {
			tv_zhusu.setText(mContext.getResources().getString(R.string.nothotel));
		} else {
			tv_zhusu.setText(bean.hotel);
		}
		tv_jiaotong.setText(bean.trafficTools);
		// The first row hides its top connector and the last row hides its bottom connector and
		// iv_content, so a one-item list shows neither connector.
		if (position == 0) {
			iv_xxtop.setVisibility(View.INVISIBLE);
		} else {
			iv_xxtop.setVisibility(View.VISIBLE);
		}
		if (position == getCount() - 1) {
			iv_xxbotom.setVisibility(View.INVISIBLE);
			iv_content.setVisibility(View.INVISIBLE);
		} else {
			iv_xxbotom.setVisibility(View.VISIBLE);
			iv_content.setVisibility(View.VISIBLE);
		}
		userInfo = SoftApplication.softApplication
				.getUserInfo();
		// For zh_CN the number goes between the di and day strings; otherwise it is the number, a
		// space, then the day string. For dayNum "3" that gives di+"3"+day versus "3 "+day.
		if (userInfo.languageCode.equals("zh_CN"))
			one.setText(mContext.getResources().getString(R.string.di)
					+ bean.dayNum + mContext.getResources().getString(R.string.day));
		else
			one.setText(bean.dayNum + " "
					+ mContext.getResources().getString(R.string.day));
		tv_one.setText(bean.description);
		// Status "1" is drawn gray and "0" black; other values keep whatever color the view
		// already had.
		if (bean.status.equals("1")) {
			tv_one.setTextColor(mContext.getResources().getColor(R.color.gray));
		} else if (bean.status.equals("0")) {
			tv_one.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		// 每次绑定都按选中的行设置展开或收起，复用的行不带旧状态
		if (pos != position) {
			// Collapsed rows hide ll_yincang and use the xian drawable on a white background; the
			// expanded row shows ll_yincang with quan on bg_color.
			ll_yincang.setVisibility(View.GONE);
			iv_one.setBackground(mContext.getResources().getDrawable(
					R.drawable.xian));
			rl_day.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		} else {
			ll_yincang.setVisibility(View.VISIBLE);
			iv_one.setBackground(mContext.getResources().getDrawable(
					R.drawable.quan));
			rl_day.setBackgroundColor(mContext.getResources().getColor(
					R.color.bg_color));
		}

		return convertView;
	}

	/**
	 * For example, pos -1 then setPosition(2) gives 2, setPosition(5) gives 5, and setPosition(5)
	 * again gives -1; rows change only when getView next binds them.
	 */
	public void setPosition(int position) {
		// 再点一次已展开的行则收起
		this.pos = this.pos == position ? -1 : position;
	}
}
