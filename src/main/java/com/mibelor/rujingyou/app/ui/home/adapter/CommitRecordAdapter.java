/*
 * Binds submission records into rows that show a date, an amount, a review status and a note, with
 * one row at a time expanded to reveal the hidden area and an image grid. The expanded row is
 * whichever index was last passed to setPosition, and getView compares each row's position to it
 * while binding. Each record's comma-separated image paths feed a fresh GridviewAdapter, and
 * tapping a cell opens ScanPicActivity with the full path list and the tapped index.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.ui.home.activity.ScanPicActivity;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.widget.MyGridView;

public class CommitRecordAdapter extends ArrayListAdapter<DataListBean> {

    /**
     * These view and bean fields are overwritten on every getView call, so they only hold the row
     * bound last and carry no state between rows.
     */
    private DataListBean bean;
    private TextView tv_beizhu,zhu,shijian,jine,status;
    private RelativeLayout rl_display;
    private GridviewAdapter adapter;
    private MyGridView noScrollgridview;
    /**
     * -1 matches no row, so every row starts collapsed.
     */
    private int pos = -1;
    private LinearLayout ll_yincang;

    public CommitRecordAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_commitrecord, null);
        }
        bean = getItem(position);
        rl_display = ViewHolder.get(convertView, R.id.rl_display);
        shijian = ViewHolder.get(convertView,R.id.shijian);
        jine = ViewHolder.get(convertView,R.id.jine);
        status = ViewHolder.get(convertView,R.id.status);
        noScrollgridview = ViewHolder.get(convertView, R.id.noScrollgridview);
        tv_beizhu = ViewHolder.get(convertView,R.id.tv_beizhu);
        zhu = ViewHolder.get(convertView,R.id.zhu);
        zhu.setTextColor(mContext.getResources().getColor(R.color.red));
        zhu.setText("*"+mContext.getResources().getString(R.string.beizhu)+": ");
        ll_yincang = ViewHolder.get(convertView,R.id.ll_yincang);

        if (pos==position) {//根据position来判断哪个被选择了，就给那个设置颜色和字体显示
            ll_yincang.setVisibility(View.VISIBLE);
            rl_display.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
            /**
             * 箭头方向
             */
            status.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.sanjiao), null);
        }else {//没有被选择的颜色就会变成白色
            ll_yincang.setVisibility(View.GONE);
            rl_display.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            status.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getResources().getDrawable(R.drawable.sanjiaoxing), null);
        }

        // eventTime is read as a date and a time separated by a space; the date part is split on
        // '-' into three pieces and rejoined with dots, so "YYYY-MM-DD hh:mm:ss" shows as
        // "YYYY.MM.DD". A date with fewer than three dash-separated parts throws
        // ArrayIndexOutOfBoundsException at the split indexes.
        String[] s = bean.eventTime.trim().split(" ", 2);
        String date=s[0];
        String[] split = date.trim().split("-", 3);
        shijian.setText(split[0]+"."+split[1]+"."+split[2]);
        jine.setText(bean.price);
        // Status codes are compared as strings: "0" shows the checking text in gray, "1" the
        // passed text in black with the awarded points in the note, and "2" the failed text in red
        // with checkResult as the note.
        if (bean.status.equals("0")){
            status.setText(mContext.getResources().getString(R.string.checking));
            status.setTextColor(mContext.getResources().getColor(R.color.gray));
            tv_beizhu.setText(mContext.getResources().getString(R.string.checking));
        }else if(bean.status.equals("1")){
            status.setText(mContext.getResources().getString(R.string.through));
            status.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_beizhu.setText(mContext.getResources().getString(R.string.throughresult)+bean.points+mContext.getResources().getString(R.string.jf));
        }else if (bean.status.equals("2")){
            status.setText(mContext.getResources().getString(R.string.failed));
            status.setTextColor(mContext.getResources().getColor(R.color.red));
            tv_beizhu.setText(bean.checkResult);
        }

        final String img = bean.path;
        // path is a comma-separated list of images, e.g. "a.jpg,b.jpg" gives two grid cells; a
        // record without images hides the grid.
        if (img != null && !img.equals("")) {
            noScrollgridview.setVisibility(View.VISIBLE);
            String[] imgs = img.split(",");
            // A new grid adapter is built on each bind, so a recycled grid shows only this
            // record's images.
            adapter = new GridviewAdapter(mContext);
            adapter.setList(imgs);
            noScrollgridview.setAdapter(adapter);
            noScrollgridview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                            // Here position is the tapped grid cell, which shadows the row
                            // position; it travels as the ID extra, while the position extra is
                            // always the constant 1 and img carries the whole comma list captured
                            // for this row.
                            Intent intent = new Intent(mContext,
                                    ScanPicActivity.class);
                            intent.putExtra("position", 1);
                            intent.putExtra("ID", position);
                            intent.putExtra("img", img);
                            mContext.startActivity(intent);
                        }
                    });
        } else {
            noScrollgridview.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only rows bound after this call reflect the new index; the change appears once the list
     * binds its rows again.
     */
    public void setPosition(int position){
        pos = position;
    }
}
