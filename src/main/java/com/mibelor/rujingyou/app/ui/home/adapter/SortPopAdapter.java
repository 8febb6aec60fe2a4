/*
 * Shows plain strings as centred rows, using the city selection row layout for each entry; the
 * text of each row comes straight from getItemList at that position.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.MyBaseAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;

/**
 * 排序下拉框适配器
 */

public class SortPopAdapter extends MyBaseAdapter<String> {
    public SortPopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(ct, R.layout.item_city_select, null);
        }
        TextView city_name = ViewHolder.get(view, R.id.city_name);
        // Centring is set on every bind, so recycled rows keep it as well.
        city_name.setGravity(Gravity.CENTER);
        String name = getItemList().get(position);
        city_name.setText(name);
        return view;
    }
}
