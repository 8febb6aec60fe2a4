/*
 * Binds ProductHotListBean items into R.layout.item_home list rows. getView reuses or inflates a
 * row, looks up its child views through ViewHolder.get and loads the product image through the
 * application's loadUrl. It then fills in the name, up to three theme tags, up to three label
 * tags, a day-count line and a price. The view fields are overwritten on every getView call, so
 * they only refer to the row bound last and carry nothing from one row to the next.
 */
package com.mibelor.rujingyou.app.ui.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;

/**
 * 首页广告适配器
 */

public class HomeAdapter extends ArrayListAdapter<ProductHotListBean> {

    private ImageView iv_image;
    private TextView tv_item, tv_tag, tv_tag2, tv_tag3, tv_tag4, tv_tag5, tv_tag6, tv_num,tv_money;

    public HomeAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a null convertView is inflated, with no parent, and a recycled one is reused as
            // is, so every view set below must be set for each row or the previous row's value
            // stays visible.
            convertView = inflater.inflate(R.layout.item_home, null);
        }

        ProductHotListBean bean = getItem(position);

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

        SoftApplication.softApplication.loadUrl(iv_image,bean.icoPhone);
        tv_item.setText(bean.productName);

        // Shows at most the first three themes. Tags two and three are hidden first so that a
        // recycled row does not keep them when the list is shorter; with no themes all three are
        // hidden.
        if(bean.themeList != null && bean.themeList.size()>0){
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
        } else {
            tv_tag.setVisibility(View.GONE);
            tv_tag2.setVisibility(View.GONE);
            tv_tag3.setVisibility(View.GONE);
        }

        // Same three-slot pattern as the themes, applied to labelList and tv_tag4 to tv_tag6: with
        // no labels all three are hidden, otherwise slots beyond the list size are hidden first.
        if(bean.labelList != null && bean.labelList.size()>0){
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
        } else {
            tv_tag4.setVisibility(View.GONE);
            tv_tag5.setVisibility(View.GONE);
            tv_tag6.setVisibility(View.GONE);
        }

        // travelDays must parse as an integer, or Integer.valueOf throws NumberFormatException.
        // The text joins travelDays, R.string.ri, travelDays minus one and R.string.wan, so "5"
        // gives 5, ri, 4, wan, and "1" gives 1, ri, 0, wan.
        tv_num.setText(bean.travelDays + mContext.getResources().getString(R.string.ri)
                + (Integer.valueOf(bean.travelDays) - 1) + mContext.getResources().getString(R.string.wan));
        // minPrice is shown exactly as received after a ￥ sign; a null value prints as "null".
        tv_money.setText("￥" + bean.minPrice);

        return convertView;
    }
}
