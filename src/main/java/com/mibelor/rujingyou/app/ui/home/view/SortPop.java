/*
 * Shows a fixed-height drop-down popup for sort choices, backed by a SortPopAdapter inside the
 * shared city_selected layout. It starts with an empty item list, so callers must pass the choices
 * through updateUI. A tapped row closes the popup and sends its index to an
 * OnSortPopCheckedListener, and showAsDropDown toggles the window open or closed.
 */
package com.mibelor.rujingyou.app.ui.home.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.util.DensityUtil;
import com.mibelor.rujingyou.app.ui.home.adapter.SortPopAdapter;

import java.util.ArrayList;
import java.util.List;

public class SortPop extends PopupWindow implements AdapterView.OnItemClickListener{

	private Context ct;
	private SortPopAdapter mAdapter;
	
	private ListView city_list;
	
	
	private ProgressBar city_pb;
	public List<String> itemList;
	
	private OnSortPopCheckedListener listener;
	
	public SortPop(Context context) {
		super(context);
		ct = context;
		View contentView = View.inflate(context, R.layout.city_selected, null);
		setContentView(contentView);
		// The height is fixed at room for three 50dp rows plus 20dp, for example 340px at density
		// 2, whatever the number of items. More rows would need scrolling.
		setHeight(DensityUtil.dip2px(ct, 50)*3+DensityUtil.dip2px(ct, 20));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.pop_anim_scale_top);
		setOutsideTouchable(true); // 设置该PopupWindow是否能响应外部点击事件,只有设置了setBackgroundDrawable后此属性才起作用
		setFocusable(true);
		initView(contentView);
		// initData runs after initView because updateUI needs mAdapter to exist.
		initData();
	}
	
	private void initView(View contentView) {
		city_list=(ListView) contentView.findViewById(R.id.city_list);
		city_pb=(ProgressBar) contentView.findViewById(R.id.city_pb);
		mAdapter = new SortPopAdapter(ct);
		city_list.setAdapter(mAdapter);
		city_list.setOnItemClickListener(this);
	}
	/**
	 * Puts an empty list into itemList and the adapter, which clears the displayed choices.
	 */
	public void initData(){	
		itemList = new ArrayList<String>();	
		updateUI(itemList);
	}
	public void updateUI(List<String> list) {
			mAdapter.setItemList(list);
			mAdapter.notifyDataSetChanged();
	}
	
	public void showAsDropDown(View v) {
		if (this.isShowing()) {
			dismiss();
		} else {
			super.showAsDropDown(v);
		}
	}
	
	public void setOnCheckedListener(OnSortPopCheckedListener listener) {
		this.listener = listener;
	}
	
	public interface OnSortPopCheckedListener {

		public void onChecked(int position);
	}

	/**
	 * Unlike the city and project popups, no selected position is stored in the adapter. Only the
	 * listener learns the index.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (listener != null) {
			listener.onChecked(position);
		}
	}
}
