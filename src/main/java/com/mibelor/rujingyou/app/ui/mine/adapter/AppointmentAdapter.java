/*
 * Binds booking records to list rows built from item_appointment, showing the shop name, product
 * name, image, shop address, status and booking date. getView reuses convertView when one is
 * supplied, looks up the child views through ViewHolder.get and writes every shown field on each
 * call, so a recycled row shows only the current booking. The view fields are scratch references
 * that each getView call overwrites.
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

public class AppointmentAdapter extends ArrayListAdapter<DataListBean> {
    private ImageView iv_image;
    private TextView tv_item;
    private TextView tv_time;
    private TextView tv_dianming;
    private TextView tv_adress;
    private TextView tv_status;
    /**
     * Booking bound by the most recent getView call. It only has meaning during that call.
     */
    private DataListBean bean;
    public AppointmentAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent. The row is returned to the list, which attaches it.
            convertView = inflater.inflate(R.layout.item_appointment, null);
        }
        bean = getItem(position);

        tv_dianming = ViewHolder.get(convertView, R.id.tv_dianming);
        tv_status = ViewHolder.get(convertView, R.id.tv_status);
        iv_image = ViewHolder.get(convertView, R.id.iv_image);
        tv_item = ViewHolder.get(convertView, R.id.tv_item);
        tv_adress = ViewHolder.get(convertView, R.id.tv_adress);
        tv_time = ViewHolder.get(convertView, R.id.tv_time);
        tv_dianming.setText(bean.businessName);
        // Status codes: 1 ordered and 2 confirmed (names black, status red), 3 finished, 4
        // deleted and 5 cancelled (grey). Each of them sets its colours, so a recycled row does not
        // keep the previous booking's. Other codes leave the label as it was.
        if (bean.status.equals("1")) {
            tv_status.setText(mContext.getResources().getString(R.string.order));
            tv_dianming.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_item.setTextColor(mContext.getResources().getColor(R.color.black));

        } else if (bean.status.equals("2")) {
            tv_status.setText(mContext.getResources().getString(R.string.confirm));
            tv_dianming.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_item.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (bean.status.equals("3")) {
            tv_status.setText(mContext.getResources().getString(R.string.allend));
            tv_dianming.setTextColor(mContext.getResources().getColor(R.color.gray));
            tv_status.setTextColor(mContext.getResources().getColor(R.color.gray));
            tv_item.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else if (bean.status.equals("4")) {
            tv_status.setText(mContext.getResources().getString(R.string.deleted));
            tv_dianming.setTextColor(mContext.getResources().getColor(R.color.gray));
            tv_status.setTextColor(mContext.getResources().getColor(R.color.gray));
            tv_item.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else if (bean.status.equals("5")) {
            tv_status.setText(mContext.getResources().getString(R.string.cancelorder));
            tv_dianming.setTextColor(mContext.getResources().getColor(R.color.gray));
            tv_status.setTextColor(mContext.getResources().getColor(R.color.gray));
            tv_item.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        // The booking image is loaded from the URL in bean.icoPhone by the application-wide
        // loader.
        SoftApplication.softApplication.loadUrl(iv_image, bean.icoPhone);
        tv_item.setText(bean.productName);
        // Shown as the localized label, a colon, a tab and a space, then the address.
        tv_adress.setText(mContext.getResources().getString(R.string.shopaddress)+":"+"\t "+bean.address);
        // bookTime is trimmed and split at the first space into at most two parts, and only the
        // first part is shown. For example "A B C" gives "A". A value with no space is shown
        // whole.
        String[] arr = bean.bookTime.trim().split(" ",2);
        tv_time.setText(mContext.getResources().getString(R.string.ordertime)+":"+"\t "+arr[0]);


        return convertView;
    }
}
