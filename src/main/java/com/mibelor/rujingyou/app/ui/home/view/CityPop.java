/*
 * Shows a list of city names in a drop-down popup and reports the tapped row's index to an
 * OnPopCheckedListener. The constructor sizes the window from the number of names, inflates
 * city_selected, wires a CityAdapter to the ListView and fills it with the given names.
 * showAsDropDown toggles the window. A tap records the index through CityAdapter.setPosition,
 * closes the window and then calls the listener.
 */
package com.mibelor.rujingyou.app.ui.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.util.DensityUtil;
import com.mibelor.rujingyou.app.ui.home.adapter.CityAdapter;
import com.mibelor.rujingyou.app.ui.home.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityPop extends PopupWindow implements AdapterView.OnItemClickListener{

	private Context ct;
	private CityAdapter mAdapter;
	private ListView city_list;
	
	private ProgressBar city_pb;
	public List<String> itemList;
	
	private OnPopCheckedListener listener;
	private CityBean cityBean;
	public CityPop(Context context,ArrayList<String> cityList) {
		super(context);
		ct = context;
		View contentView = View.inflate(context, R.layout.city_selected, null);
		setContentView(contentView);
		ViewUtils.inject(this,contentView);
		
		// Each row takes 50dp and 20dp is added for padding. The window is capped at the screen
		// height minus 120dp. For example, at density 2 with 3 cities: 300 + 40 = 340px, which is
		// under 1280 − 240 = 1040px, so the height is 340. With 30 cities, 3000 + 40 passes the
		// cap, so the height is 1040 and the list scrolls. The cast needs the context to be an
		// Activity, or a ClassCastException is thrown.
		int itemsHeight=DensityUtil.dip2px(ct, 50)*cityList.size();
		
		if (itemsHeight+DensityUtil.dip2px(ct, 20)<DensityUtil.getScreenHeight((Activity) ct)-DensityUtil.dip2px(ct, 120)) {
			setHeight(DensityUtil.dip2px(ct, 50)*(cityList.size())+DensityUtil.dip2px(ct, 20));
		}else {
			setHeight(DensityUtil.getScreenHeight((Activity) ct)-DensityUtil.dip2px(ct, 120));
		}
	
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.pop_anim_scale_top);
		setOutsideTouchable(true); // 设置该PopupWindow是否能响应外部点击事件,只有设置了setBackgroundDrawable后此属性才起作用
		setFocusable(true);
		initView(contentView);
		updateUI(cityList);
	}
	
	private void initView(View contentView) {
		city_list=(ListView) contentView.findViewById(R.id.city_list);
		city_pb=(ProgressBar) contentView.findViewById(R.id.city_pb);
		mAdapter = new CityAdapter(ct);
		city_list.setAdapter(mAdapter);
		city_list.setOnItemClickListener(this);
		// setPosition is called on the adapter class, not on this instance. Each new popup stores
		// -1 there until onItemClick writes the tapped index.
		CityAdapter.setPosition(-1);
	}
	/**
	 * Replaces the shown names with a fresh empty list, which is also kept in the public itemList.
	 */
	public void initData(){	
		itemList = new ArrayList<String>();	
		updateUI(itemList);
	}
	/**
	 * The list is handed to the adapter as given. notifyDataSetChanged makes the ListView redraw
	 * with it.
	 */
	public void updateUI(List<String> list) {
			mAdapter.setItemList(list);
			mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Calling this while the popup is open closes it, so tapping the same anchor twice opens and
	 * then closes the list.
	 */
	public void showAsDropDown(View v) {
		if (this.isShowing()) {
			dismiss();
		} else {
			super.showAsDropDown(v);
		}
	}
	
	public void setOnCheckedListener(OnPopCheckedListener listener) {
		this.listener = listener;
	}
	
	public interface OnPopCheckedListener {
		public void onChecked(int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The index is stored before dismissing. The listener gets the position in the list last
		// passed to the constructor or to updateUI.
		CityAdapter.setPosition(position);
		dismiss();
		if (listener != null) {
			
			listener.onChecked(position);
		}
	}
}
