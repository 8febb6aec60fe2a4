/*
 * Binds ServiceBean items into R.layout.item_service rows. The image comes from imgePath through
 * the application's loadUrl, and the label is a fixed string resource chosen by the type code.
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
import com.mibelor.rujingyou.app.ui.service.bean.ServiceBean;

public class ServiceAdapter extends ArrayListAdapter<ServiceBean> {

    private ImageView iv_kefu;
    private TextView tv_kefu;

    public ServiceAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_service, null);
        }

        ServiceBean bean = getItem(position);

        iv_kefu = ViewHolder.get(convertView, R.id.iv_kefu);
        tv_kefu = ViewHolder.get(convertView, R.id.tv_kefu);

        SoftApplication.softApplication.loadUrl(iv_kefu, bean.imgePath);
        // type must be non-null or equals throws. Codes "0" to "3" each pick one service string.
        // Any other code sets no text, so a recycled row keeps its earlier label.
        if(bean.type.equals("0"))
            tv_kefu.setText(mContext.getResources().getString(R.string.customservice));
        else if(bean.type.equals("1"))
            tv_kefu.setText(mContext.getResources().getString(R.string.askcarservice));
        else if(bean.type.equals("2"))
            tv_kefu.setText(mContext.getResources().getString(R.string.medicalservice));
        else if(bean.type.equals("3"))
            tv_kefu.setText(mContext.getResources().getString(R.string.helpservice));

        return convertView;
    }
}
