/*
 * Holds one label with id, language code, name and an isValid flag, plus a labelList of the same
 * type so a response can carry the full list; toString prints the nested list first.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class LabelListBean extends BaseResponse {
    private static final long serialVersionUID = 1L;
    public String id;
    public String languageCode;
    public String name;
    public ArrayList<LabelListBean> labelList;

    public String isValid;//是否可用 Y 是 N 否

    @Override
    public String toString() {
        return "LabelListBean{"
                + "labelList=" + labelList
                + ", id='" + id + '\''
                + ", languageCode='" + languageCode + '\''
                + ", name='" + name + '\''
                + ", isValid='" + isValid + '\''
                + '}';
    }
}
