/*
 * Binds question-and-answer entries to list rows built from item_questionsdetail. getView reuses
 * convertView when given, writes the question into the title view and the answer into the content
 * view on each call, and returns the row.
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

public class QuestionsDetailAdapter extends ArrayListAdapter<DataListBean> {
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_content;

    public QuestionsDetailAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_questionsdetail, null);
        }
        DataListBean bean = getItem(position);
        tv_title = ViewHolder.get(convertView, R.id.tv_title);
        tv_content = ViewHolder.get(convertView, R.id.tv_content);
        tv_title.setText(bean.question);
        tv_content.setText(bean.answer);



        return convertView;
    }
}
