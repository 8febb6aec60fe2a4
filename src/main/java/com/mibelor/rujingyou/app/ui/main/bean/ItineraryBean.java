/*
 * Carries order and itinerary data in one class: booking and route ids, hotel, traffic and
 * catering choices with their provider ids, and product fields. It also holds a nested orderList,
 * a services list of its own type, and dataList entries of the type ItineraryAdapter shows. The
 * same class can therefore appear at several nesting levels of one response.
 */
package com.mibelor.rujingyou.app.ui.main.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;

import java.util.ArrayList;

/**
 * 订单的数据创建和取得
 *
 */

public class ItineraryBean extends BaseResponse {
    private static final long serialVersionUID = 1L;
    public String bookId;//报名表 id
    public String orderrouteId;//订单行程安排 id
    public String hotel;//酒店信息
    public String hotelServiceId;//酒店服务商 id
    public String trafficTools;//交通工具
    public String trafficServiceId;//交通服务商
    public String cateringType;//餐饮类型
    public String cateringServiceId;//餐饮服务商
    public String id;
    public String productId;
    public String productName;
    public String startDate;
    public String travelDays;
    public String status;

    public ArrayList<DataListBean> dataList;
    public ItineraryBean orderList;
    public ArrayList<ItineraryBean> services;
    public String content;//单日描述
    public String name;
    public String mobile;
    public String type;
    public String createDate;
    public String description;
    public String url;
    public String dayNum;//天数

    /**
     * toString prints only the nested lists and a few product and day fields. It leaves out the
     * booking, route and provider ids, hotel, traffic, catering, name, mobile, type, description
     * and url.
     */
    @Override
    public String toString() {
        return "ItineraryBean{" +
                "orderList=" + orderList +
                ", dataList=" + dataList +
                ", services=" + services +
                ", content='" + content + '\'' +
                ", createDate='" + createDate + '\'' +
                ", dayNum='" + dayNum + '\'' +
                ", id='" + id + '\'' +
                ", productName='" + productName + '\'' +
                ", startDate='" + startDate + '\'' +
                ", status='" + status + '\'' +
                ", travelDays='" + travelDays + '\'' +
                '}';
    }

}
