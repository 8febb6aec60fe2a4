/*
 * Binds each traveller of an order to an item_orderdetail row, showing the item name, the name as
 * first/last, the ID code and the mobile number. A row is inflated only when no recycled view is
 * given, and the bean and view fields are overwritten on each getView call.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.ui.mine.bean.TouristListBean;

/**
 * 订单详情游客列表适配器
 *
 */
public class OrderDetailAdapter extends ArrayListAdapter<TouristListBean>{
	
	private TouristListBean bean;
	private TextView tv_type,tour_name,tv_huzhao,tv_mobile;
	
	public OrderDetailAdapter(Activity context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_orderdetail, null);
		}
		bean = getItem(position);
		tour_name = ViewHolder.get(convertView, R.id.tour_name);
		tv_huzhao = ViewHolder.get(convertView, R.id.tv_huzhao);
		tv_mobile = ViewHolder.get(convertView, R.id.tv_mobile);
		tv_type = ViewHolder.get(convertView, R.id.tv_type);
		tv_type.setText(bean.itemName);
		// Name parts are joined with a slash, so first name A and last name B show as A/B; a null
		// part appears as the text null.
		tour_name.setText(bean.fristName+"/"+bean.lastName);
		tv_huzhao.setText(bean.idCode);
		tv_mobile.setText(bean.mobile);
		return convertView;
	}
}
