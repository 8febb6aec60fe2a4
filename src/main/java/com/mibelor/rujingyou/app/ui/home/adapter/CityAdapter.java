/*
 * Renders a list of city names, marking one chosen row with a visible check icon and red text,
 * while every other row hides the icon and shows black text. The chosen index lives in a static
 * field, so it is shared by every CityAdapter instance and is set through the static setPosition.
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

/**
 * 城市选择
 */
public class CityAdapter extends MyBaseAdapter<String> {

    /**
     * -1 matches no position, so nothing is marked until setPosition is called; the change shows
     * on rows bound afterwards.
     */
    private static int pos = -1;

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView = View.inflate(ct, R.layout.item_city_select,null);
        }
        TextView city_name = ViewHolder.get(convertView, R.id.city_name);
        ImageView iv_duihao = ViewHolder.get(convertView, R.id.iv_duihao);

        String name = getItemList().get(position);
        city_name.setText(name);
        if (pos==position){
            iv_duihao.setVisibility(View.VISIBLE);
            city_name.setTextColor(ct.getResources().getColor(R.color.red));
        }else {
            iv_duihao.setVisibility(View.GONE);
            city_name.setTextColor(ct.getResources().getColor(R.color.black));
        }

        return convertView;
    }

    public static void setPosition(int position){
        pos = position;
    }
}
