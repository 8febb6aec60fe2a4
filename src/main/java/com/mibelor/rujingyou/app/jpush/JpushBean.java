/*
 * Response object for a push message; it adds a type string to the fields of BaseResponse.
 */
package com.mibelor.rujingyou.app.jpush;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

/**
 * 
 * 类描述：极光推送
 */

public class JpushBean extends BaseResponse {
	private static final long serialVersionUID = 7186526560446769302L;
	public String type;
	
}
