/*
 * Describes one picture with its id, product id, image URL and link url, and can nest a picList of
 * the same type; toString leaves out puductId.
 */
package com.mibelor.rujingyou.app.ui.main.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class PicListBean extends BaseResponse {
    private static final long serialVersionUID = 1L;

    public ArrayList<PicListBean> picList;
    public String id;
    public String puductId;
    public String picPhone;
    public String  url;

    @Override
    public String toString() {
        return "PicListBean{" +
                "picList=" + picList +
                ", id='" + id + '\'' +
                ", picPhone='" + picPhone + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

}
