/*
 * Binds messages to list rows built from item_msg, showing title, content and the date part of the
 * send time. Read and unread messages get different background colours on the title and content.
 * getView reuses convertView when given and sets every field on each call, so a recycled row keeps
 * nothing from the previous message.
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

public class MsgListAdapter extends ArrayListAdapter<DataListBean> {
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;

    public MsgListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg, null);
        }
        DataListBean bean = getItem(position);
        tv_title = ViewHolder.get(convertView, R.id.tv_title);
        tv_time = ViewHolder.get(convertView, R.id.tv_time);
        tv_content = ViewHolder.get(convertView, R.id.tv_content);
        // "y" means read and gives a grey background, and any other value gives black. Both
        // branches set both views, so a recycled row never keeps the other state's colour.
        if (bean.isRead.equals("y")){
            tv_title.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
            tv_content.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
        }else{
            tv_title.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            tv_content.setBackgroundColor(mContext.getResources().getColor(R.color.black));
        }
        // Only the text before the first space of the trimmed sendDate is shown. A value with no
        // space is shown whole.
        String[] arr = bean.sendDate.trim().split(" ",2);
        tv_time.setText(arr[0]);
        tv_title.setText(bean.title);
        tv_content.setText(bean.content);


        return convertView;
    }
}
