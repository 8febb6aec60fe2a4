/*
 * Holds one picture entry as public text fields, plus a list of further entries of the same type,
 * so one instance can carry either the list or a single item. toString prints every field and
 * descends into each listed entry.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class LoopPictureListBean extends BaseResponse
{

    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until assigned, and toString then prints it as null rather than failing.
     */
    public ArrayList<LoopPictureListBean> loopPictureList;
    public String descriptions;
    public String paths;
    public String type;
    public String id;
    public String isValid;
    public String productId;
    public String sortCode;
    @Override
    public String toString() {
        return "LoopPictureListBean{" +
                "loopPictureList=" + loopPictureList +
                ", descriptions='" + descriptions + '\'' +
                ", id='" + id + '\'' +
                ", isValid='" + isValid + '\'' +
                ", paths='" + paths + '\'' +
                ", productId='" + productId + '\'' +
                ", sortCode='" + sortCode + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
