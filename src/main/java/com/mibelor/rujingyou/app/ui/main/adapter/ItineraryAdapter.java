/*
 * Binds DataListBean items into R.layout.item_itinerary rows. Each row shows the product image,
 * product name and service organisation name, a departure date rebuilt from startDate, and a
 * status text, colour and icon picked from the status code. Each getView call overwrites the
 * shared view fields and bean, so they hold only the row bound last.
 */
package com.mibelor.rujingyou.app.ui.main.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

public class ItineraryAdapter extends ArrayListAdapter<DataListBean> {

    private ImageView iv_image,iv_status;
    private TextView tv_item, tv_tianshu, tv_date, tv_status;

    /**
     * Set at the start of each getView and read only within that same call.
     */
    private DataListBean bean;

    public ItineraryAdapter(Activity context) {
        super(context);
    }

    /**
     * View.setBackground(Drawable) exists only from API 16, which this annotation declares to the
     * lint check for this method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_itinerary, null);
        }

        bean = getItem(position);

        iv_image = ViewHolder.get(convertView, R.id.iv_image);
        tv_item = ViewHolder.get(convertView, R.id.tv_item);
        tv_tianshu = ViewHolder.get(convertView, R.id.tv_tianshu);
        tv_date = ViewHolder.get(convertView, R.id.tv_date);
        tv_status = ViewHolder.get(convertView, R.id.tv_status);
        iv_status = ViewHolder.get(convertView,R.id.iv_status);


        // icoPhone is passed with the target ImageView to the application-wide loadUrl helper.
        SoftApplication.softApplication.loadUrl(iv_image, bean.icoPhone);
        tv_item.setText(bean.productName);
        tv_tianshu.setText(bean.serviceOrgaName);
        // startDate must be non-null and have at least three '-'-separated parts before the first
        // space, or indexing dateParts throws. "Y-M-D h:m" becomes "Y.M.D" followed by R.string.leave.
        // The limit of 3 keeps any further dashes in the third part.
        String[] arr = bean.startDate.trim().split(" ",2);
        String[] dateParts = arr[0].split("-", 3);
        tv_date.setText(dateParts[0]+"."+dateParts[1]+"."+dateParts[2]+" "+mContext.getResources().getString(R.string.leave));

        // status must be non-null or equals throws. Codes "1" to "4" each set a string, a colour
        // and a drawable. "3" and "4" share gray and R.drawable.end and differ only in text. Any
        // other code leaves the three views as the recycled row had them.
        if(bean.status.equals("1")){
            tv_status.setText(mContext.getResources().getString(R.string.readygo));
            tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
            iv_status.setBackground(mContext.getResources().getDrawable(R.drawable.readygo));
        }
        else if(bean.status.equals("2")){
            tv_status.setText(mContext.getResources().getString(R.string.travaling));
            tv_status.setTextColor(mContext.getResources().getColor(R.color.yellow));
            iv_status.setBackground(mContext.getResources().getDrawable(R.drawable.going));
        }
        else if(bean.status.equals("3")){
            tv_status.setText(mContext.getResources().getString(R.string.travalend));
            tv_status.setTextColor(mContext.getResources().getColor(R.color.gray));
            iv_status.setBackground(mContext.getResources().getDrawable(R.drawable.end));
        }
        else if(bean.status.equals("4")){
            tv_status.setText(mContext.getResources().getString(R.string.commented));
            tv_status.setTextColor(mContext.getResources().getColor(R.color.gray));
            iv_status.setBackground(mContext.getResources().getDrawable(R.drawable.end));
        }
        return convertView;
    }
}
