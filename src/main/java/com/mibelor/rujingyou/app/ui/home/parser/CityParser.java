/*
 * Builds one CityBean whose cityList gathers every city from a JSON object keyed by letters. For
 * each key in Constants.chars, in that order, a non-empty value is parsed as a CityBean array and
 * appended, so the list follows the order of Constants.chars and not the order of keys in the
 * JSON. Any exception is printed, and the returned DataHull then has no dataEntry set by this
 * code.
 */
package com.mibelor.rujingyou.app.ui.home.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibelor.rujingyou.app.framework.bean.DataHull;
import com.mibelor.rujingyou.app.framework.contant.Constants;
import com.mibelor.rujingyou.app.framework.parser.BaseParser;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.home.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityParser extends BaseParser<CityBean> {

	@Override
	public DataHull<CityBean> getParseResult(String json) {
		DataHull<CityBean> data = new DataHull<CityBean>();
		CityBean bean = new CityBean();
		try {
			List<CityBean> cityList = new ArrayList<CityBean>();
			String cityStr;
			JSONObject jo = JSONObject.parseObject(json);
			// A letter that is absent from the object gives a null string, and the empty check
			// skips it, so gaps in the alphabet are harmless.
			for (String letter : Constants.chars) {
				cityStr=jo.getString(letter);
				if (!StringUtil.isNullOrEmpty(cityStr)) {
					List<CityBean> list = JSON.parseArray(cityStr,
							CityBean.class);
					cityList.addAll(list);
				}	
			}
			bean.cityList = cityList;
			data.dataEntry=bean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public CityBean parse(String json) {
		return null;
	}

}
