/*
 * Holds one theme product with the same id, days, classification, name, price and icon fields as
 * ProductHotListBean, but without themes, labels, head counts or start date. It can nest a
 * productThemeList of its own type, and toString prints every field.
 */
package com.mibelor.rujingyou.app.ui.main.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.List;

/**
 * 首页广告bean
 */

public class ProductThemeListBean extends BaseResponse{
    private static final long serialVersionUID = 1L;
    public List<ProductThemeListBean> productThemeList;
    public String id;
    public String travelDays;
    public String classfiName;
    public String productName;
    public String minPrice;
    public String icoPhone;

    @Override
    public String toString() {
        return "ProductThemeListBean{" +
                "productThemeList=" + productThemeList +
                ", id='" + id + '\'' +
                ", travelDays='" + travelDays + '\'' +
                ", classfiName='" + classfiName + '\'' +
                ", productName='" + productName + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", icoPhone='" + icoPhone + '\'' +
                 '}';
    }
}
