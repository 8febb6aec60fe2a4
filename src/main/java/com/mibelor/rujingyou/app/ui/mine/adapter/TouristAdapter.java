/*
 * Binds traveller records to list rows built from item_tourist, showing real name, both name
 * parts, the itemName text, document number and phone. getView reuses convertView when given,
 * looks up the child views through ViewHolder.get and sets every field on each call, so a recycled
 * row keeps nothing from the previous traveller.
 */
package com.mibelor.rujingyou.app.ui.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

public class TouristAdapter extends ArrayListAdapter<DataListBean> {
    private TextView tv_name;
    private TextView tv_name_py;
    private TextView tv_huzhao;
    private TextView tv_hu;
    private TextView tv_mobile;


    public TouristAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tourist, null);
        }
        DataListBean bean = getItem(position);

        tv_name = ViewHolder.get(convertView, R.id.tv_name);
        tv_name_py = ViewHolder.get(convertView, R.id.tv_name_py);
        tv_huzhao = ViewHolder.get(convertView, R.id.tv_huzhao);
        tv_mobile = ViewHolder.get(convertView, R.id.tv_mobile);
        tv_hu = ViewHolder.get(convertView, R.id.tv_hu);

        tv_hu.setText(bean.itemName);
        tv_name.setText(bean.realName);
        // Both name parts are joined with a slash. For example fristName "A" and lastName "B" give
        // "A/B", and a null part shows as "null".
        tv_name_py.setText(bean.fristName+"/"+bean.lastName);
        tv_huzhao.setText(bean.idCode);
        tv_mobile.setText(bean.mobile);

        return convertView;
    }
}
