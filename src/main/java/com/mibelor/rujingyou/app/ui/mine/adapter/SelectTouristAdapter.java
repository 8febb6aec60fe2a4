/*
 * Shows travellers as selectable rows built from item_selecttourist, each with names, document
 * type, document number, phone and a checkbox. Selection is stored on each item's isChecked flag.
 * getView sets the checkbox from that flag on every call, and a click flips the flag and redraws
 * the list, so a recycled row always shows its current item's state. A static position-to-Boolean
 * map is also kept and exposed through the static accessors.
 */
package com.mibelor.rujingyou.app.ui.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.MyBaseAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import java.util.HashMap;

public class SelectTouristAdapter extends MyBaseAdapter<DataListBean> {
    private TextView tv_name;

    private TextView tv_name_py;
    private TextView tv_huzhao;
    private TextView tv_mobile;
    private TextView tv_hu;

    private CheckBox cb_checkbox;

    /**
     * Static, so all instances share it. Each constructor call replaces it with a new empty map,
     * and getView neither reads nor writes it.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public SelectTouristAdapter(Activity context) {
        super(context);
        isSelected = new HashMap<Integer, Boolean>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.item_selecttourist,
                    null);
        }

        final DataListBean bean = getItem(position);

        tv_name = ViewHolder.get(convertView, R.id.tv_name);
        tv_name_py = ViewHolder.get(convertView, R.id.tv_name_py);
        tv_huzhao = ViewHolder.get(convertView, R.id.tv_huzhao);
        tv_mobile = ViewHolder.get(convertView, R.id.tv_mobile);
        cb_checkbox = ViewHolder
                .get(convertView, R.id.cb_checkbox);
        tv_hu = ViewHolder.get(convertView, R.id.tv_hu);
        tv_hu.setText(bean.itemName);
        tv_name.setText(bean.realName);
        tv_name_py.setText(bean.fristName + "/" + bean.lastName);
        tv_huzhao.setText(bean.idCode);
        tv_mobile.setText(bean.mobile);

        // Set on every call because a recycled checkbox would otherwise keep the previous item's
        // tick.
        if (bean.isChecked) {
            cb_checkbox.setChecked(true);
        } else {
            cb_checkbox.setChecked(false);
        }

        // A new listener is attached on each bind and captures this row's bean. The click flips
        // bean.isChecked and notifyDataSetChanged redraws the rows, which sets the box again from
        // the flag.
        cb_checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!bean.isChecked) {
                    bean.isChecked = true;
                } else {
                    bean.isChecked = false;
                }
                SelectTouristAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;

    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Replaces the shared map for every instance.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        SelectTouristAdapter.isSelected = isSelected;
    }

}
