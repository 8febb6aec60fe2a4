/*
 * List adapter for document types. Each row inflates item_name_row once and rebinds its text to
 * the item's itemName on every call.
 */
package com.mibelor.rujingyou.app.ui.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.ui.mine.bean.CardTypeBean;

/**
 * 证件类型，每行显示证件名称（itemName）
 */
public class SelectCardAdapter extends ArrayListAdapter<CardTypeBean> {

    public SelectCardAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a new row is inflated. A recycled row keeps its layout, and only its text is
            // replaced, since it still shows the previous item.
            convertView = inflater.inflate(R.layout.item_name_row, null);
        }
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        tv_name.setText(getItem(position).itemName);
        return convertView;
    }
}
