/*
 * Holds one theme entry and, in themeList, a list of further entries of the same type.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class ThemeListBean extends BaseResponse {
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;
    public ArrayList<ThemeListBean> themeList;
    public String themeId;
    public String name;
    public String themeName;
    public String id;

    /**
     * Leaves out name and id. Each listed theme also prints its own themeList.
     */
    @Override
    public String toString() {
        return "ThemeListBean{" +
                "themeList=" + themeList +
                ", themeId='" + themeId + '\'' +
                ", themeName='" + themeName + '\'' +
                '}';
    }
}
