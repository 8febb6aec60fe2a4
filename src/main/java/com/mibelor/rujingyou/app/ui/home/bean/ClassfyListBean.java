/*
 * Holds one classification, classifId and classifName, plus a classfyList of the same type, so one
 * class acts as both list wrapper and entry; toString prints the nested list through each
 * element's toString.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class ClassfyListBean extends BaseResponse {
    private static final long serialVersionUID = 1;
    public ArrayList<ClassfyListBean> classfyList;
    public String classifId;
    public String classifName;
    @Override
    public String toString() {
        return "ClassfyListBean{"
                + "classfyList=" + classfyList
                + ", classifId='" + classifId + '\''
                + ", classifName='" + classifName + '\''
                + '}';
    }
}
