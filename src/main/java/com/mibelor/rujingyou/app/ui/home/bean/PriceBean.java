/*
 * Holds one price row as text fields and, in tripPrice, a list of further rows of the same type,
 * so one instance can carry either the list or a single row.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class PriceBean extends BaseResponse
{
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;
    public ArrayList<PriceBean> tripPrice;
    /**
     * Prices and day counts are kept as strings, so comparison or arithmetic needs parsing first.
     */
    public String adultPrice;
    public String downLineDate;
    public String id;
    public String onLineDate;
    public String pepoleCount;
    public String productId;
    public String startDate;
    public String status;
    public String stopBookDays;
    public String stopBookTime;

    /**
     * Prints every field. A null field shows as 'null' in quotes, the same as the text null, and
     * tripPrice prints each row through its own toString.
     */
    @Override
    public String toString() {
        return "PriceBean{" +
                "tripPrice=" + tripPrice +
                ", adultPrice='" + adultPrice + '\'' +
                ", downLineDate='" + downLineDate + '\'' +
                ", id='" + id + '\'' +
                ", onLineDate='" + onLineDate + '\'' +
                ", pepoleCount='" + pepoleCount + '\'' +
                ", productId='" + productId + '\'' +
                ", startDate='" + startDate + '\'' +
                ", status='" + status + '\'' +
                ", stopBookDays='" + stopBookDays + '\'' +
                ", stopBookTime='" + stopBookTime + '\'' +
                '}';
    }
}
