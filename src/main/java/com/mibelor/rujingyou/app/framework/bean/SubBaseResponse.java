/*
 * Concrete BaseResponse for replies that carry nothing beyond the common code and message fields.
 */
package com.mibelor.rujingyou.app.framework.bean;

/**
 * 只有 errCode/msg 的返回。
 */
public class SubBaseResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;
}
