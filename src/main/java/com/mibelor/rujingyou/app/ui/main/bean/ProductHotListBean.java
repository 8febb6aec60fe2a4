/*
 * Holds one hot product with its price, days, icon, themes and labels, plus a nested
 * productHotList of its own type. HomeAdapter shows the first three themes and labels and requires
 * travelDays to be an integer string. toString omits childNum, manNum, themeList, labelList and
 * startDate.
 */
package com.mibelor.rujingyou.app.ui.main.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.ui.home.bean.LabelListBean;
import com.mibelor.rujingyou.app.ui.home.bean.ThemeListBean;

import java.util.List;

/**
 * 首页广告bean
 */

public class ProductHotListBean extends BaseResponse{
    private static final long serialVersionUID = 1L;
    public List<ProductHotListBean> productHotList;
    public String id;
    public String travelDays;
    public String classfiName;
    public String productName;
    public String minPrice;
    public String icoPhone;
    public String childNum;
    public String manNum;
    public List<ThemeListBean> themeList;
    public List<LabelListBean> labelList;
    public String startDate;

    @Override
    public String toString() {
        return "ProductHotListBean{" +
                "productHotList=" + productHotList +
                ", id='" + id + '\'' +
                ", travelDays='" + travelDays + '\'' +
                ", classfiName='" + classfiName + '\'' +
                ", productName='" + productName + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", icoPhone='" + icoPhone + '\'' +
                 '}';
    }
}
