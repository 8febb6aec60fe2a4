/*
 * Lists entries by their country text and draws one chosen entry in its pressed state.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.ui.home.bean.AdressBean;

/**
 *
 * 行业列表的adapter
 *
 */
public class IndustryAdapter extends ArrayListAdapter<AdressBean>{

	/**
	 * Callers set this directly; -1 marks no row, and only rows bound after a new value show it.
	 */
	public int choosePosition = -1;
	
	public IndustryAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_textview, null);
		}
		AdressBean industry = getList().get(position);
		TextView mTextView = ViewHolder.get(convertView, R.id.textview);
		mTextView.setText(industry.country);
		if (choosePosition == position) {//根据position来判断哪个被选择了
			// Every row gets an explicit pressed state, so a recycled view does not keep the
			// previous row's highlight.
			mTextView.setPressed(true);//被选中
		} else {//没有被选择
			mTextView.setPressed(false);//默认
		}
		return convertView;
	}
}
