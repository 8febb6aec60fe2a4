/*
 * Binds saved products to list rows that reuse the item_home layout: image, product name, up to
 * three theme tags, up to three label tags, trip length and adult price. getView reuses
 * convertView when given, looks up the child views through ViewHolder.get and resets every tag's
 * visibility on each call, so a recycled row matches the current item. The view fields are scratch
 * references that each call overwrites.
 */
package com.mibelor.rujingyou.app.ui.mine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

public class CollectionAdapter  extends ArrayListAdapter<DataListBean> {
    private ImageView iv_image;
    private TextView tv_item;
    private TextView tv_tag;
    private TextView tv_tag2;
    private TextView tv_tag3;
    private TextView tv_tag4;
    private TextView tv_tag5;
    private TextView tv_tag6;
    private TextView tv_num;
    private TextView tv_money;
    public CollectionAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home, null);
        }
        DataListBean bean = getItem(position);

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
        // The product image is loaded from the URL in bean.icoPhone.
        SoftApplication.softApplication.loadUrl(iv_image, bean.icoPhone);
        tv_item.setText(bean.productName);
        // Shows up to three theme names. All three tags are hidden first and re-shown only when
        // the list is long enough, so a recycled row drops tags it no longer has, also when the
        // list is null or empty. Entries after the third are ignored.
        tv_tag.setVisibility(View.GONE);
        tv_tag2.setVisibility(View.GONE);
        tv_tag3.setVisibility(View.GONE);
        if (bean.themeList!=null){
            if (bean.themeList.size()>0){
                tv_tag.setText(bean.themeList.get(0).name);
                tv_tag.setVisibility(View.VISIBLE);
                if (bean.themeList.size()>1){
                    tv_tag2.setText(bean.themeList.get(1).name);
                    tv_tag2.setVisibility(View.VISIBLE);
                    if (bean.themeList.size()>2){
                        tv_tag3.setText(bean.themeList.get(2).name);
                        tv_tag3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Labels fill tags four to six with the same hide-then-show rule as the themes above. Any
        // label after the third is dropped.
        tv_tag4.setVisibility(View.GONE);
        tv_tag5.setVisibility(View.GONE);
        tv_tag6.setVisibility(View.GONE);
        if (bean.labelList!=null){
            if (bean.labelList.size()>0){
                tv_tag4.setText(bean.labelList.get(0).name);
                tv_tag4.setVisibility(View.VISIBLE);
                if (bean.labelList.size()>1){
                    tv_tag5.setText(bean.labelList.get(1).name);
                    tv_tag5.setVisibility(View.VISIBLE);
                    if (bean.labelList.size()>2){
                        tv_tag6.setText(bean.labelList.get(2).name);
                        tv_tag6.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

       // travelDays must be an integer string. It is shown as days followed by nights, where
       // nights is one less than days. For example "5" gives "5", the ri text, "4" and the wan
       // text.
       tv_num.setText(bean.travelDays+mContext.getResources().getString(R.string.ri)+(Integer.valueOf(bean.travelDays)-1)+mContext.getResources().getString(R.string.wan));
        // A null price is shown as "￥0" rather than "￥null". Any other value is appended after the
        // yen sign as it is.
        if (bean.adultPrice==null){
            tv_money.setText("￥0");
        }else {
            tv_money.setText("￥" + bean.adultPrice);
        }
        return convertView;
    }
}
