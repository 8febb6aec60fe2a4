/*
 * Holds one selectable language as delivered by the server; LanguageBean splits its code into a
 * Locale and builds an icon URL from ico.
 */
package com.mibelor.rujingyou.app.ui.login.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

public class LanguInfo extends BaseResponse {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7186526560446769302L;
	/**
	 * Expected as language and country joined by an underscore, for example "ru_RU"; LanguageBean
	 * reads index 0 and 1 of the split.
	 */
	public String code;
	public String ico;
	public String id;
	public String name;
	public String isValid;

	@Override
	public String toString() {
		return "UserInfo{" +
				"code=" + code +
				", ico='" + ico + '\'' +
				", id='" + id + '\'' +
				", name='" + name + '\'' +
				", isValid='" + isValid + '\'' +
				'}';
	}
}
