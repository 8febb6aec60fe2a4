/*
 * Carries order data as public fields: a nested instance of the same type in orderList, paging
 * text, a data list, and per-order text fields such as dates, counts and money. Every field starts
 * null and is read or set directly, with no checks. toString renders most of these fields into one
 * string.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.ui.login.bean.LanguInfo;
import com.mibelor.rujingyou.app.ui.mine.bean.TouristListBean;

import java.util.ArrayList;

public class MyOrderBean extends BaseResponse {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;
    /**
     * This field has the same type as its holder, so toString recurses into it. A bean that
     * reached itself through this chain would recurse without end.
     */
    public MyOrderBean orderList;
    public String currentPage;
    public ArrayList<LanguInfo> services;
    public ArrayList<TouristListBean> Tourist;
    public String ico;
    public String time;

    /**
     * Held as text, like the counts and money fields below, so callers must parse it before doing
     * arithmetic. Integer.parseInt on a null or non-numeric value throws NumberFormatException.
     */
    public String travelDays;
    public ArrayList<DataListBean> dataList;
    public String startDate;

    public String childCount;
    public String cityName;


    public String adultCount;
    public String orderTime;
    public String id;

    public String orderNo;
    public String email;
    public String payStatus;
    public String realName;
    public String orderMoney;
    public String productName;
    public String mobile;

    /**
     * The fields services, Tourist, ico, time and travelDays are left out of this string.
     */
    @Override
    public String toString() {
        return "MyOrderBean{" +
                "orderList=" + orderList +
                ", currentPage='" + currentPage + '\'' +
                ", dataList=" + dataList +
                ", startDate='" + startDate + '\'' +
                ", childCount='" + childCount + '\'' +
                ", cityName='" + cityName + '\'' +
                ", adultCount='" + adultCount + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", id='" + id + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", email='" + email + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", realName='" + realName + '\'' +
                ", orderMoney='" + orderMoney + '\'' +
                ", productName='" + productName + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
