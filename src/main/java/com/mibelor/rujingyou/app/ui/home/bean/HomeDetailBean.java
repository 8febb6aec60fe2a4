/*
 * Holds the home page response: lists of routes, loop pictures, product lists, themes and labels,
 * plus order id, order number, type and start date fields. toString prints only the five lists and
 * leaves out orderId, orderNo, type and startDate.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class HomeDetailBean extends BaseResponse {
    private static final long serialVersionUID = 1L;
    public ArrayList<RouteListBean> routeList;
    public ArrayList<LoopPictureListBean> loopPictureList;
    public ArrayList<ProductListBean> productLists;
    public ArrayList<ThemeListBean> themeList;
    public ArrayList<LabelListBean> labelList;
    public String orderId;
    public String orderNo;


    public String type;// 1自由行 2跟团游 3单团 4选房 5机票 6单订房

    /**
     * 自由行订单详情返回出发时间
     */
    public String startDate;

    @Override
    public String toString() {
        return "HomeDetailBean{"
                + "routeList=" + routeList
                + ", loopPictureList=" + loopPictureList
                + ", productLists=" + productLists
                + ", themeList=" + themeList
                + ", labelList=" + labelList
                + '}';
    }

}
