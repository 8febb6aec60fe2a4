/*
 * Fills each row of a trip list from a DataListBean: the image is loaded from the bean's icoPhone
 * URL, and the row shows the product name, up to three theme names and three label names, a
 * day-and-night count and the minimum price. getView inflates item_home only when no recycled row
 * is given. It then looks up every child view through ViewHolder.get and rebinds all of them, so
 * nothing from a previous row survives.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.MyBaseAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

/**
 * 行程list适配器
 *
 */
public class ListAdapter extends MyBaseAdapter<DataListBean>{
	
	/**
	 * These fields only hold the views of the row bound last; every getView call reassigns all of
	 * them before use, so no value carries from one row to the next.
	 */
	private TextView tv_item;
	private ImageView iv_image;
	private TextView tv_money,tv_tag,tv_tag2,tv_tag3,tv_tag4,tv_tag5,tv_tag6,tv_num;
	public ListAdapter(Activity context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(ct, R.layout.item_home, null);
		}
		DataListBean bean = this.getItem(position);
		iv_image = ViewHolder.get(convertView, R.id.iv_image);
		tv_item = ViewHolder.get(convertView, R.id.tv_item);
		tv_tag = ViewHolder.get(convertView, R.id.tv_tag);
		tv_tag2 = ViewHolder.get(convertView, R.id.tv_tag2);
		tv_tag3 = ViewHolder.get(convertView, R.id.tv_tag3);
		tv_tag4 = ViewHolder.get(convertView, R.id.tv_tag4);
		tv_tag5 = ViewHolder.get(convertView, R.id.tv_tag5);
		tv_tag6 = ViewHolder.get(convertView, R.id.tv_tag6);
		tv_num = ViewHolder.get(convertView, R.id.tv_num);
		tv_money = ViewHolder.get(convertView, R.id.tv_adapter_money);

		SoftApplication.softApplication.loadUrl(iv_image, bean.icoPhone);
		tv_item.setText(bean.productName);
		// Tags 2 and 3 are hidden first and shown again only when there are more than one or two
		// themes, so at most the first three theme names appear; with no themes all three are hidden.
		if(bean.themeList!=null && bean.themeList.size()>0){//主题标签
			tv_tag.setText(bean.themeList.get(0).name);
			tv_tag.setVisibility(View.VISIBLE);
			tv_tag2.setVisibility(View.GONE);
			tv_tag3.setVisibility(View.GONE);
			if(bean.themeList.size()>1){
				tv_tag2.setText(bean.themeList.get(1).name);
				tv_tag2.setVisibility(View.VISIBLE);
				if(bean.themeList.size()>2){
					tv_tag3.setText(bean.themeList.get(2).name);
					tv_tag3.setVisibility(View.VISIBLE);
				}
			}
		}else {
			tv_tag.setVisibility(View.GONE);
			tv_tag2.setVisibility(View.GONE);
			tv_tag3.setVisibility(View.GONE);
		}
		// Label names fill tags 4 to 6 by the same rule as the themes: hide, then reveal one slot
		// per extra entry, at most three.
		if(bean.labelList!=null && bean.labelList.size()>0){//特色标签
			tv_tag4.setText(bean.labelList.get(0).name);
			tv_tag4.setVisibility(View.VISIBLE);
			tv_tag5.setVisibility(View.GONE);
			tv_tag6.setVisibility(View.GONE);
			if(bean.labelList.size()>1){
				tv_tag5.setText(bean.labelList.get(1).name);
				tv_tag5.setVisibility(View.VISIBLE);
				if(bean.labelList.size()>2){
					tv_tag6.setText(bean.labelList.get(2).name);
					tv_tag6.setVisibility(View.VISIBLE);
				}
			}
		}else {
			tv_tag4.setVisibility(View.GONE);
			tv_tag5.setVisibility(View.GONE);
			tv_tag6.setVisibility(View.GONE);
		}
		// travelDays is parsed as an integer and the nights are days minus one, so "5" gives 5,
		// the ri string, 4, then the wan string; a value that is not a whole number throws
		// NumberFormatException here.
		tv_num.setText(bean.travelDays+ct.getResources().getString(R.string.ri)+(Integer.valueOf(bean.travelDays)-1)+ct.getResources().getString(R.string.wan));
		tv_money.setText("￥"+bean.minPrice);
		return convertView;
	}
}
