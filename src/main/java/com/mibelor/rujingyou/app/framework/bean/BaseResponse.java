package com.mibelor.rujingyou.app.framework.bean;

import java.io.Serializable;

/**
 * 所有接口返回的基类：errCode 为 0 表示成功，否则 msg 是服务器的提示。
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public int      errCode;        // 返回码，0 成功
    public String   msg;            // 提示信息
}
