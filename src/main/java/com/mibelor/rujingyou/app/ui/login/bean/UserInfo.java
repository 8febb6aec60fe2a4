/*
 * Holds a login response: session values such as token and timestamp, the language code, and the
 * account as a nested UserBean.
 */
package com.mibelor.rujingyou.app.ui.login.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

public class UserInfo extends BaseResponse {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7186526560446769302L;
	/**
	 * Same type as the outer object, so the payload may arrive wrapped one level down.
	 */
	public UserInfo info;
	public String timestamp;
	public String MD5_token;
	public String languageCode;
	public String token;
	
	public UserBean user;

	@Override
	public String toString() {
		return "UserInfo{" +
				"info=" + info +
				", timestamp='" + timestamp + '\'' +
				", MD5_token='" + MD5_token + '\'' +
				", languageCode='" + languageCode + '\'' +
				", token='" + token + '\'' +
				", user=" + user +
				'}';
	}
}
