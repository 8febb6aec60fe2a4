/*
 * Binds each DataListBean to an item_paypeople row showing the item name, the name as first/last,
 * the ID code and the mobile number. Items come from getItemList(), and a row is inflated only
 * when none is recycled. The child views are held in locals, so no state is kept between calls.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.MyBaseAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

public class PayPeopleAdapter extends MyBaseAdapter<DataListBean> {

	public PayPeopleAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(ct, R.layout.item_paypeople, null);
		}
		final DataListBean bean = getItemList().get(position);
		TextView tv_name_py = ViewHolder.get(view, R.id.tv_name_py);
		TextView tv_huzhaohao = ViewHolder
				.get(view, R.id.tv_huzhaohao);
		TextView tv_mobile = ViewHolder.get(view, R.id.tv_mobile);
		TextView tv = ViewHolder.get(view, R.id.tv);
		tv.setText(bean.itemName);
		tv_name_py.setText(bean.fristName+"/"+bean.lastName);
		tv_huzhaohao.setText(bean.idCode);
		tv_mobile.setText(bean.mobile);
		return view;
	}

}
