/*
 * Binds each search result, a SearchBean, into a reusable home list row. The row layout is
 * inflated only when no recycled view is passed in, and every call looks up the child views with
 * ViewHolder.get and rewrites all of them from the bean at that position. The product image goes
 * to SoftApplication's loadUrl and the name is set directly. Up to three theme names and three
 * label names fill six tag views. A days line is built from travelDays and two string resources,
 * and the price line pairs minPrice with a currency sign.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.ui.home.bean.SearchBean;

public class SearchAdapter extends ArrayListAdapter<SearchBean> {
    /**
     * Every getView call overwrites these fields, so they only refer to the bean and views of the
     * row bound most recently; no other method reads them.
     */
    private SearchBean bean;
    private ImageView iv_image;
    private TextView tv_item, tv_tag, tv_tag2, tv_tag3, tv_tag4, tv_tag5, tv_tag6;
    private TextView tv_num,tv_money;

    public SearchAdapter(Activity mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the list's layout parameters are not applied at
            // inflation; a recycled convertView skips this step and is fully rewritten below.
            convertView = inflater.inflate(R.layout.item_home, null);
        }
        bean = getItem(position);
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

        SoftApplication.softApplication.loadUrl(iv_image, bean.icoPhone);

        tv_item.setText(bean.productName);
        // Up to three theme names are shown, in list order, and entries past the third are not
        // displayed. tv_tag2 and tv_tag3 are hidden first and shown again only when the list is
        // long enough, and all three are hidden when there are none, so a reused row does not keep
        // an earlier item's tags.
        if(bean.themeList!=null&&bean.themeList.size()>0) {
            tv_tag.setText(bean.themeList.get(0).name);
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag2.setVisibility(View.GONE);
            tv_tag3.setVisibility(View.GONE);
            if (bean.themeList.size() > 1) {
                tv_tag2.setText(bean.themeList.get(1).name);
                tv_tag2.setVisibility(View.VISIBLE);
                if (bean.themeList.size() > 2) {
                    tv_tag3.setText(bean.themeList.get(2).name);
                    tv_tag3.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tv_tag.setVisibility(View.GONE);
            tv_tag2.setVisibility(View.GONE);
            tv_tag3.setVisibility(View.GONE);
        }
        // Same rules as the theme tags: the first three labelList names go to tv_tag4, tv_tag5 and
        // tv_tag6, the last two are hidden before being shown again, and a null or empty list
        // hides all three.
        if(bean.labelList!=null&&bean.labelList.size()>0) {
            tv_tag4.setText(bean.labelList.get(0).name);
            tv_tag4.setVisibility(View.VISIBLE);
            tv_tag5.setVisibility(View.GONE);
            tv_tag6.setVisibility(View.GONE);
            if (bean.labelList.size() > 1) {
                tv_tag5.setText(bean.labelList.get(1).name);
                tv_tag5.setVisibility(View.VISIBLE);
                if (bean.labelList.size() > 2) {
                    tv_tag6.setText(bean.labelList.get(2).name);
                    tv_tag6.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tv_tag4.setVisibility(View.GONE);
            tv_tag5.setVisibility(View.GONE);
            tv_tag6.setVisibility(View.GONE);
        }
        // travelDays must parse as an integer, because Integer.valueOf throws
        // NumberFormatException otherwise. For travelDays "5" the text is "5", the ri string, "4",
        // then the wan string, so the second number is always one less than the first.
        tv_num.setText(bean.travelDays+mContext.getResources().getString(R.string.ri)+(Integer.valueOf(bean.travelDays)-1)+mContext.getResources().getString(R.string.wan));
        // A null minPrice is shown as "￥0"; any other value is appended unchanged, so "1299" gives
        // "￥1299".
        if(bean.minPrice==null){
            tv_money.setText("￥"+(0));
        }else {
            tv_money.setText("￥" + bean.minPrice);
        }
        return convertView;
    }
}
