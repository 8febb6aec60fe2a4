/*
 * Holds a group booking cut-off entry. It implements Serializable directly instead of extending
 * BaseResponse and declares no serialVersionUID, so the default computed id applies and changes
 * whenever the fields change. The two prices are doubles and every other value, counts and dates
 * included, is a String.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import java.io.Serializable;

/**
 * 功能描述：组团截至时间
 */

public class GroupDeadline implements Serializable {
    /**
     * adultPrice : 900
     * childPrice : 500
     * downLineDate :
     * id : 2
     * onLineDate :
     * pepoleCount : 24
     * productId : 1
     * startDate : 2018-02-28
     * status :
     * stopBookDays : 1
     * stopBookTime : 16:00
     */

    public double adultPrice;
    /**
     * Both prices are primitive doubles, so a missing value reads as 0.0 rather than null, and
     * toString prints a price of 900 as 900.0.
     */
    public double childPrice;
    public String downLineDate;
    public String id;
    public String onLineDate;
    public String pepoleCount;
    public String productId;
    public String startDate;
    public String status;
    public String stopBookDays;
    public String stopBookTime;

    @Override
    public String toString() {
        return "GroupDeadline{"
                + "adultPrice=" + adultPrice
                + ", childPrice=" + childPrice
                + ", downLineDate='" + downLineDate + '\''
                + ", id='" + id + '\''
                + ", onLineDate='" + onLineDate + '\''
                + ", pepoleCount='" + pepoleCount + '\''
                + ", productId='" + productId + '\''
                + ", startDate='" + startDate + '\''
                + ", status='" + status + '\''
                + ", stopBookDays='" + stopBookDays + '\''
                + ", stopBookTime='" + stopBookTime + '\''
                + '}';
    }
}
