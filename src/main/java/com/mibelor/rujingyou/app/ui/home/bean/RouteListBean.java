/*
 * Holds one route entry and, in routeList, a list of further entries of the same type.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class RouteListBean extends BaseResponse {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;
    public ArrayList<RouteListBean> routeList;
    public String content;
    public String dayNum;
    public String productId;
    public String cateringType;
    public String description;
    public String hotel;
    public String trafficTools;
    public String url;

    /**
     * Prints only routeList, content, dayNum and productId. The fields cateringType, description,
     * hotel, trafficTools and url do not appear.
     */
    @Override
    public String toString() {
        return "RouteListBean{" +
                "routeList=" + routeList +
                ", content='" + content + '\'' +
                ", dayNum='" + dayNum + '\'' +
                ", productId='" + productId + '\'' +
                '}';
    }
}
