/*
 * Groups the four lists of a home response: banner pictures, destinations, theme products and hot
 * products. Hot products are the type that HomeAdapter renders. picList is declared as ArrayList,
 * while the other three are typed as List.
 */
package com.mibelor.rujingyou.app.ui.main.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeBean extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public ArrayList<PicListBean> picList;
    public List<DestinationListBean> destinationList;
    public List<ProductThemeListBean> productThemeList;
    public List<ProductHotListBean> productHotList;

    @Override
    public String toString() {
        return "HomeBean{" +
                ", picList=" + picList +
                ", destinationList=" + destinationList +
                ", productThemeList=" + productThemeList +
                ", productHotList=" + productHotList +
                '}';
    }

}
