/*
 * Combines several lists in one response: destinations from the main package, theme lists and
 * classification lists. productLists is a single ProductListsBean, not a list. toString prints all
 * four fields, with nested elements printed through their own toString.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.ui.main.bean.DestinationListBean;

import java.util.ArrayList;

public class ListBean extends BaseResponse {
    private static final long serialVersionUID = 1;
    public ArrayList<DestinationListBean> destinationList;
    public ProductListsBean productLists;
    public ArrayList<ThemeListBean> themeList;
    public ArrayList<ClassfyListBean> classfyList;

    @Override
    public String toString() {
        return "ListBean{"
                + "destinationList=" + destinationList
                + ", productLists=" + productLists
                + ", themeList=" + themeList
                + ", classfyList=" + classfyList
                + '}';
    }
}
