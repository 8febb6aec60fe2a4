/*
 * Lists strings in item_city_select rows and marks at most one as chosen: the row whose index
 * equals pos shows the check image and red text, and every other row hides it and uses black.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.MyBaseAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;

public class ProjectAdapter extends MyBaseAdapter<String> {
	/**
	 * Static, so the chosen index is shared by every ProjectAdapter and outlives any one of them;
	 * -1, or any index past the end, marks no row.
	 */
	private static int pos = -1;

	public ProjectAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(ct, R.layout.item_city_select, null);
		}
		TextView city_name = ViewHolder.get(view, R.id.city_name);
		ImageView iv_duihao = ViewHolder
				.get(view, R.id.iv_duihao);
		String name = getItemList().get(position);
		city_name.setText(name);
		if (pos == position) {
			iv_duihao.setVisibility(View.VISIBLE);
			city_name.setTextColor(ct.getResources().getColor(R.color.red));
		} else {
			iv_duihao.setVisibility(View.GONE);
			city_name.setTextColor(ct.getResources().getColor(R.color.black));
		}
		return view;
	}

	/**
	 * Only stores the index; rows already on screen change after the list is redrawn.
	 */
	public static void setPosition(int position) {
		pos = position;
	}
}
