/*
 * Shows a list of project names in a drop-down popup that reuses the city_selected layout, backed
 * by a ProjectAdapter. The constructor sizes the window from the list length, finds the views,
 * binds the adapter and shows the names. A tap stores the index through
 * ProjectAdapter.setPosition, closes the popup and reports the index to an
 * OnprojectPopCheckedListener. showAsDropDown doubles as a close toggle.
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

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.util.DensityUtil;
import com.mibelor.rujingyou.app.ui.home.adapter.ProjectAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectPop extends PopupWindow implements AdapterView.OnItemClickListener{

	private Context ct;
	private ProjectAdapter mAdapter;
	
	private ListView city_list;
	
	
	private ProgressBar city_pb;
	public List<String> itemList;
	
	private OnprojectPopCheckedListener listener;
	
	public ProjectPop(Context context,ArrayList<String> projectList) {
		super(context);
		ct = context;
		View contentView = View.inflate(context, R.layout.city_selected, null);
		setContentView(contentView);
		
		// Uses the same sizing as a city list: 50dp per row plus 20dp, capped at the screen height
		// minus 120dp. For example, 4 projects at density 2 need 400 + 40 = 440px, which fits
		// under a 1040px cap. The context must be an Activity for getScreenHeight.
		int itemsHeight=DensityUtil.dip2px(ct, 50)*projectList.size();
		
		if (itemsHeight+DensityUtil.dip2px(ct, 20)<DensityUtil.getScreenHeight((Activity) ct)-DensityUtil.dip2px(ct, 120)) {
			setHeight(DensityUtil.dip2px(ct, 50)*(projectList.size())+DensityUtil.dip2px(ct, 20));
		}else {
			setHeight(DensityUtil.getScreenHeight((Activity) ct)-DensityUtil.dip2px(ct, 120));
		}
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.pop_anim_scale_top);
		setOutsideTouchable(true); // 设置该PopupWindow是否能响应外部点击事件,只有设置了setBackgroundDrawable后此属性才起作用
		setFocusable(true);
		initView(contentView);
		updateUI(projectList);
	}
	
	/**
	 * Views are looked up by id here. No annotation injection is used, so this must run before
	 * updateUI touches mAdapter.
	 */
	private void initView(View contentView) {
		city_list=(ListView) contentView.findViewById(R.id.city_list);
		city_pb=(ProgressBar) contentView.findViewById(R.id.city_pb);
		mAdapter = new ProjectAdapter(ct);
		city_list.setAdapter(mAdapter);
		city_list.setOnItemClickListener(this);
		// Resets the class-level stored position to -1 whenever a popup is built.
		ProjectAdapter.setPosition(-1);
	}
	public void initData(){	
		itemList = new ArrayList<String>();	
		updateUI(itemList);
	}
	public void updateUI(List<String> list) {
			mAdapter.setItemList(list);
			mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Opens below the anchor, or closes the popup if it is already showing.
	 */
	public void showAsDropDown(View v) {
		if (this.isShowing()) {
			dismiss();
		} else {
			super.showAsDropDown(v);
		}
	}
	
	public void setOnCheckedListener(OnprojectPopCheckedListener listener) {
		this.listener = listener;
	}
	
	public interface OnprojectPopCheckedListener {

		public void onChecked(int position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position stored here is what the adapter class holds after the pick. The listener is
		// called after dismiss, with the row index.
		ProjectAdapter.setPosition(position);
		dismiss();
		if (listener != null) {
			listener.onChecked(position);
		}
	}
}
