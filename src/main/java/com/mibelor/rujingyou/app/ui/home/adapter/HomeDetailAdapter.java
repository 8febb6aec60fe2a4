/*
 * Renders a home-page itinerary as a flat list of days, each with a timeline, a day label, a
 * description and a hidden area of meal, hotel and transport details. The list itself has no
 * expansion; one selected position plus the shut flag decide whether that day's details show, and
 * every other row is drawn collapsed. setPosition updates both values and getView reads them while
 * binding, so a change in selection shows once rows are bound again. The detail link on each row
 * opens DetailItineraryActivity for that day.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.ui.home.bean.RouteListBean;
import com.mibelor.rujingyou.app.ui.itinerary.activity.DetailItineraryActivity;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;

/**
 * 首页的行程
 */
public class HomeDetailAdapter extends ArrayListAdapter<RouteListBean>{

    /**
     * These view fields are reassigned in each getView and only point at the row bound last.
     */
    private TextView one;
    private TextView tv_one;
    private LinearLayout ll_yincang;
    private TextView tv_canyin;
    private TextView tv_zhusu;
    private TextView tv_jiaotong;
    private ImageView iv_one;
    private RelativeLayout rl_day;
    private ImageView iv_xxtop;
    private ImageView iv_xxbotom;
    private TextView tv_detail;
    /**
     * -1 selects no row, so all days start collapsed.
     */
    private int pos = -1;
    /**
     * Whether the tapped day was tapped again and is shown collapsed.
     */
    private boolean shut;
    private ImageView iv_content;

    public HomeDetailAdapter(Activity context) {
        super(context);
    }

    /**
     * View.setBackground(Drawable) needs API 16; it sets the day icon below.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_itinerary2, null);
        }
        final RouteListBean bean = getItem(position);
        one = ViewHolder.get(convertView, R.id.one);
        tv_one = ViewHolder.get(convertView,R.id.tv_one);
        ll_yincang = ViewHolder.get(convertView,R.id.ll_yincang);
        tv_canyin = ViewHolder.get(convertView,R.id.tv_canyin);
        tv_zhusu = ViewHolder.get(convertView,R.id.tv_zhusu);
        tv_jiaotong = ViewHolder.get(convertView,R.id.tv_jiaotong);
        iv_one = ViewHolder.get(convertView,R.id.iv_one);
        rl_day = ViewHolder.get(convertView,R.id.rl_day);
        tv_detail = ViewHolder.get(convertView,R.id.tv_detail);//详情
        iv_xxtop = ViewHolder.get(convertView,R.id.iv_xxtop);//组第一行
        iv_xxbotom = ViewHolder.get(convertView,R.id.iv_xxbotom);
        iv_content = ViewHolder.get(convertView,R.id.iv_content);//最后两条线

        // The listener is replaced on every bind and captures this row's bean, so a recycled row
        // opens the day it now shows.
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItineraryBean itinerary = new ItineraryBean();
                itinerary.productId = bean.productId;
                itinerary.dayNum = bean.dayNum;
                TurnToActivityUtils.turnToNormalActivity(mContext, DetailItineraryActivity.class, itinerary);
            }
        });


        // Meal codes are compared as whole strings, so a code with spaces or leading zeros matches
        // none of the eight branches.
        if (bean.cateringType.equals("0")) {
            tv_canyin.setText(mContext.getResources().getString(R.string.wusancan));
        } else if (bean.cateringType.equals("1")) {
            tv_canyin.setText(mContext.getResources().getString(R.string.zaocan));
        } else if (bean.cateringType.equals("16")) {
            tv_canyin.setText(mContext.getResources().getString(R.string.zhongcan));
        } else if (bean.cateringType.equals("256")) {
            tv_canyin.setText(mContext.getResources().getString(R.string.wancan));
        } else if (bean.cateringType.equals("17")) {
            tv_canyin.setText(mContext.getResources().getString(R.string.zaozhongcan));
        } else if (bean.cateringType.equals("257")) {
            tv_canyin.setText(mContext.getResources().getString(R.string.zaowancan));
        } else if (bean.cateringType.equals("272")) {
            tv_canyin.setText(mContext.getResources().getString(R.string.wuwancan));
        } else if (bean.cateringType.equals("273")) {
            tv_canyin.setText(mContext.getResources().getString(R.string.sancan));
        }
        if (bean.hotel.equals("unknown")) {
            tv_zhusu.setText(mContext.getResources().getString(R.string.nothotel));
        } else {
            tv_zhusu.setText(bean.hotel);
        }
        tv_jiaotong.setText(bean.trafficTools);

        // The first row hides the top connector, and the last row hides both the bottom connector
        // and the detail connector, so the timeline stops at the final day.
        if (position == 0) {
            iv_xxtop.setVisibility(View.INVISIBLE);
        } else {
            iv_xxtop.setVisibility(View.VISIBLE);
        }
        if (position == getCount() - 1) {//收起全部的时候，最后只显示一条线
            iv_xxbotom.setVisibility(View.INVISIBLE);
            iv_content.setVisibility(View.INVISIBLE);
        } else {
            iv_xxbotom.setVisibility(View.VISIBLE);
            iv_content.setVisibility(View.VISIBLE);
        }
        // The label always places dayNum between the two day strings, with no language check.
        one.setText(mContext.getResources().getString(R.string.di)+bean.dayNum+mContext.getResources().getString(R.string.day));
        tv_one.setText(bean.description);

        // The selected row's expanded state is kept by setPosition, so binding it again shows the
        // same state.
        if (pos == position) {                   //根据position来判断哪个被选择了，就给那个设置颜色和字体显示
            // Example: with pos 2 and shut false, day 2 shows its details on the highlight
            // background; after setPosition(2) again shut is true and day 2 is drawn like an
            // unselected row.
            if (shut) {//如果是第一个点击变为蓝色，再点击变为白色，所以需要判断当前position是选中的哪一个
                ll_yincang.setVisibility(View.GONE);//不显示
                iv_one.setBackground(mContext.getResources().getDrawable(R.drawable.xian));//并改变图片
                rl_day.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                ll_yincang.setVisibility(View.VISIBLE);//显示
                iv_one.setBackground(mContext.getResources().getDrawable(R.drawable.quan));//改变图片
                rl_day.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color));
            }

        } else {//没有被选择的颜色就会变成白色
            ll_yincang.setVisibility(View.GONE);//不显示
            iv_one.setBackground(mContext.getResources().getDrawable(R.drawable.xian));//改变图片
            rl_day.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * Takes effect on the next getView; pass -1 to clear. Passing the selected day again collapses
     * it, and once more expands it.
     */
    public void setPosition(int position){
        // shut flips only when the current index is repeated and resets on any other index:
        // starting from pos -1, setPosition(2) gives shut false, 2 again gives true, 2 once more
        // gives false, and then 4 gives false.
        shut = pos == position && !shut;
        pos = position;
    }

}
