/*
 * Presents an itinerary as an expandable list in which each day is a group with exactly one child
 * row. The group header shows the day label and description, draws timeline connector images that
 * are hidden above the first day and below the last, and opens DetailItineraryActivity for that
 * day's product and day number. The child row shows meal, hotel and transport text. Day data comes
 * from a list handed in through addItemTop or setList, which both replace the same reference, and
 * the expanded styling follows the isExpanded flag that the list view supplies.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.util.TurnToActivityUtils;
import com.mibelor.rujingyou.app.ui.home.bean.RouteListBean;
import com.mibelor.rujingyou.app.ui.itinerary.activity.DetailItineraryActivity;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;

import java.util.HashMap;
import java.util.List;

/**
 * 行程
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows, to read resources and as the context for starting the detail activity.
     */
    private Activity _context;
    // child data in format of header title, child title
    private HashMap<String, List<String>> child;
    /**
     * Must be set through addItemTop or setList before the list view asks for counts, since
     * getGroupCount reads its size directly.
     */
    private List<RouteListBean> mDatas;
    private UserInfo userInfo;

    public ExpandableListAdapter(Activity context) {
        this._context = context;
    }

    public void addItemTop(List<RouteListBean> datas) {
        mDatas = datas;
    }

    @Override
    public int getGroupCount() {
        // Always equals mDatas.size(), because a size is never negative; an empty list gives zero
        // groups.
        return mDatas.size() > 0 ? mDatas.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every day has one child, which getChildView fills from the same RouteListBean as its
        // group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The one child row shows the day itself.
        return mDatas.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: the same id can name a
        // different day after the list is replaced.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * View.setBackground(Drawable) needs API 16; it sets the expanded and collapsed day icons
     * below.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final RouteListBean bean = mDatas.get(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.header, parent, false);
        }
        final ImageView iv_xxtop = (ImageView) convertView.findViewById(R.id.iv_xxtop);//组第一行
        final ImageView iv_one = (ImageView) convertView.findViewById(R.id.iv_one);
        ImageView iv_xxbotom = (ImageView) convertView.findViewById(R.id.iv_xxbotom);

        TextView one = (TextView) convertView.findViewById(R.id.one);
        TextView tv_one = (TextView) convertView.findViewById(R.id.tv_one);
        TextView tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);//详情
        final RelativeLayout rl_day = (RelativeLayout) convertView.findViewById(R.id.rl_day);

        // A new listener is set on every bind and captures the final bean, so a recycled header
        // opens the day it currently shows.
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItineraryBean itinerary = new ItineraryBean();
                itinerary.productId = bean.productId;
                itinerary.dayNum = bean.dayNum;
                TurnToActivityUtils.turnToNormalActivity(_context, DetailItineraryActivity.class, itinerary);
            }
        });
        // The top connector is hidden on the first day and the bottom one on the last, so the
        // timeline starts and ends at the day icons; with a single day both are hidden.
        if (groupPosition == 0) {
            iv_xxtop.setVisibility(View.INVISIBLE);
        } else {
            iv_xxtop.setVisibility(View.VISIBLE);
        }
        if (groupPosition == getGroupCount() - 1) {
            iv_xxbotom.setVisibility(View.INVISIBLE);
        } else {
            iv_xxbotom.setVisibility(View.VISIBLE);
        }
        // The user's language is read from the application on each bind: "zh_CN" places the day
        // number between the two label strings, and any other code writes the number first, then a
        // space and the day string. For dayNum 3 that is di + "3" + day versus "3 " + day.
        userInfo = SoftApplication.softApplication.getUserInfo();
        if (userInfo.languageCode.equals("zh_CN")){
            one.setText(_context.getResources().getString(R.string.di) + bean.dayNum + _context.getResources().getString(R.string.day));
        }else {
            one.setText(bean.dayNum+ " " +_context.getResources().getString(R.string.day));
        }
        tv_one.setText(bean.description);

        // isExpanded comes from the list view, so the highlighted background and icon follow the
        // list's real expanded state.
        if (isExpanded) {//展开
            iv_one.setBackground(_context.getResources().getDrawable(R.drawable.quan));

            rl_day.setBackgroundColor(_context.getResources().getColor(R.color.bg_color));

        } else {
            iv_one.setBackground(_context.getResources().getDrawable(R.drawable.xian));
            rl_day.setBackgroundColor(_context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RouteListBean bean = mDatas.get(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.childs, parent, false);
        }
        TextView tv_canyin = (TextView) convertView.findViewById(R.id.tv_canyin);
        TextView tv_zhusu = (TextView) convertView.findViewById(R.id.tv_zhusu);
        TextView tv_jiaotong = (TextView) convertView.findViewById(R.id.tv_jiaotong);

        ImageView iv_content = (ImageView) convertView.findViewById(R.id.iv_content);//最后两条线
        // Hiding the content connector on the last day ends the timeline at that day's child row.
        if (groupPosition == getGroupCount() - 1) {
            iv_content.setVisibility(View.INVISIBLE);
        } else {
            iv_content.setVisibility(View.VISIBLE);
        }
        // Meal codes are matched as whole strings against eight values, each choosing one string
        // resource, so a code with spaces or leading zeros matches none.
        if (bean.cateringType.equals("0")) {
            tv_canyin.setText(_context.getResources().getString(R.string.wusancan));
        } else if (bean.cateringType.equals("1")) {
            tv_canyin.setText(_context.getResources().getString(R.string.zaocan));
        } else if (bean.cateringType.equals("16")) {
            tv_canyin.setText(_context.getResources().getString(R.string.zhongcan));
        } else if (bean.cateringType.equals("256")) {
            tv_canyin.setText(_context.getResources().getString(R.string.wancan));
        } else if (bean.cateringType.equals("17")) {
            tv_canyin.setText(_context.getResources().getString(R.string.zaozhongcan));
        } else if (bean.cateringType.equals("257")) {
            tv_canyin.setText(_context.getResources().getString(R.string.zaowancan));
        } else if (bean.cateringType.equals("272")) {
            tv_canyin.setText(_context.getResources().getString(R.string.wuwancan));
        } else if (bean.cateringType.equals("273")) {
            tv_canyin.setText(_context.getResources().getString(R.string.sancan));
        }
        // The literal hotel value "unknown" is replaced by the no-hotel string; any other value is
        // shown as given.
        if (bean.hotel.equals("unknown")) {
            tv_zhusu.setText(_context.getResources().getString(R.string.nothotel));
        } else {
            tv_zhusu.setText(bean.hotel);
        }
        tv_jiaotong.setText(bean.trafficTools);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only replaces the reference, exactly like addItemTop; nothing here asks the list view to
     * refresh.
     */
    public void setList(List<RouteListBean> list) {
        mDatas = list;
    }
}
