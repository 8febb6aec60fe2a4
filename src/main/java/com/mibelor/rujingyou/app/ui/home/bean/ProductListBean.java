/*
 * Holds one travel product's descriptive text fields and, in productLists, a list of further
 * products of the same type. One instance can therefore wrap a list or stand for a single product.
 * All fields are public, start null and are read directly.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class ProductListBean extends BaseResponse
{
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;
    public ArrayList<ProductListBean> productLists;
    public String bookingPolicy;
    public String classfiName;
    public String costContains;
    public String costNoContains;
    public String departureCityId;
    public String destinationId;
    public String highlights;
    public String icoPhone;
    public String id;
    /**
     * Kept as a string, so sorting or comparing prices needs parsing first. In string order "100"
     * comes before "20", because '1' sorts before '2'.
     */
    public String minPrice;

    public String productName;
    public String refundsExplan;
    public String serviceSupplierId;
    public String specialLimit;
    public String travelDays;
    public String protection;
    /**
     * Prints every field except protection. Nested products print through their own toString, and
     * each one lists its own productLists.
     */
    @Override
    public String toString() {
        return "ProductListBean{" +
                "productLists=" + productLists +
                ", id='" + id + '\'' +
                ", serviceSupplierId='" + serviceSupplierId + '\'' +
                ", travelDays='" + travelDays + '\'' +
                ", bookingPolicy='" + bookingPolicy + '\'' +
                ", costNoContains='" + costNoContains + '\'' +
                ", destinationId='" + destinationId + '\'' +
                ", costContains='" + costContains + '\'' +
                ", refundsExplan='" + refundsExplan + '\'' +
                ", departureCityId='" + departureCityId + '\'' +
                ", classfiName='" + classfiName + '\'' +
                ", productName='" + productName + '\'' +
                ", specialLimit='" + specialLimit + '\'' +
                ", highlights='" + highlights + '\'' +
                ", minPrice='" + minPrice + '\'' +

                ", icoPhone='" + icoPhone + '\'' +
                '}';
    }
}
