/*
 * Builds the Request objects for the app's server calls. Each public method packs its arguments
 * into a fastjson JSONObject and serializes it once into an info string. It then puts that string
 * in a String-to-String map together with an auth value that SoftApplication.getAuthJsonObject
 * computes from it. Most methods, from the search request onward, also add a sign entry: the MD5
 * of the auth string, the application's timestamp and the current user's token, joined in that
 * order. The password, code, login, registration and language requests carry no sign. The map and
 * an endpoint constant from ServerInterfaceDefinition go to the Request constructor; any exception
 * is caught, printed and turned into a null return.
 */
package com.mibelor.rujingyou.app.framework.network;

import com.alibaba.fastjson.JSONObject;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.uploadimage.FormFile;
import com.mibelor.rujingyou.app.framework.util.CrcUtil;
import com.mibelor.rujingyou.app.framework.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Obtained through getInstance. The builders keep all per-call data in local variables and read
 * shared state from the static SoftApplication.softApplication. One stored instance can therefore
 * build any number of requests one after another.
 */
public class RequestMaker {
	
	/**
	 * Holds the lazily created instance; it stays null until the first getInstance call stores
	 * one.
	 */
	private static RequestMaker requestMaker = null;
	
	/**
	 * Map key for the serialized JSON body. The auth and sign values are both derived from the
	 * string stored under this key.
	 */
	private static final String INFO = "info";
	
	/**
	 * Map key for the MD5 signature. It is only put by the methods that also read
	 * getUserInfo().token and getTime_stamp().
	 */
	private static final String SIGN = "sign";
	
	/**
	 * Map key for the value getAuthJsonObject returns for the info string. Every builder in this
	 * class puts it, including getLanguage, which sends nothing else.
	 */
	private static final String AUTH = "auth";
	
	/**
	 * Copy of the SoftApplication.softApplication reference taken when the constructor runs. It is
	 * null if that static was not yet set when getInstance first created the object.
	 */
	private SoftApplication softApplication;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private RequestMaker() {
		softApplication = SoftApplication.softApplication;
	}

	public static RequestMaker getInstance() {
		// The first call that finds the field null creates and stores the instance. Later calls
		// skip the branch and return the stored object.
		if (RequestMaker.requestMaker == null) {
			RequestMaker.requestMaker = new RequestMaker();
			return RequestMaker.requestMaker;
		}
		return RequestMaker.requestMaker;
	}
	/**
	 * 发送手机号，获取验证码  找回密码
	 * @param mobile
	 * @return
	 */
	public Request getCodeForgetPwd(String mobile,String languageCode) {
		// Starts as null so that the method returns null if anything inside the try block throws
		// before the Request is constructed.
		Request request = null;
		try {
			// Only mobile and languageCode go into the body. No sign entry is added, so this
			// method never reads the timestamp or getUserInfo().
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("mobile", mobile);
			jsonOB.put("languageCode", languageCode);
			
			// Serialized once. The same string is sent under INFO and passed to getAuthJsonObject,
			// so the auth value is computed over exactly the text that is sent.
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, info);
			// SoftApplication.softApplication is dereferenced here. If it were null, the
			// NullPointerException would be caught below and the caller would receive null instead
			// of a Request.
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			request = new Request(ServerInterfaceDefinition.OPT_GETCODE_FORGETPWD, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	
	/**
	 * 找回密码接口
	 * @param mobile
	 * @param codes
	 * @return
	 */
	public Request getNextRequest(String mobile, String codes,String languageCode) {
		Request request = null;
		try {
			// Body keys are mobile, codes and languageCode. Like the other unsigned builders, only
			// info and auth are placed in the map.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("mobile", mobile);
			jsonOB.put("codes", codes);
			jsonOB.put("languageCode", languageCode);
			
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_NEXT selects the endpoint; the finished two-entry map is handed to the Request
			// constructor unchanged.
			request = new Request(ServerInterfaceDefinition.OPT_NEXT, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 找回密码接口
	 * @param mobile
	 * @param password
	 * @param codes
	 * @return
	 */
	public Request getForgetRequest(String mobile, String password,String codes,String languageCode) {
		Request request = null;
		try {
			// The new password goes into info exactly as the caller passes it, next to mobile,
			// codes and languageCode. Nothing here hashes, trims or checks it.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("mobile", mobile);
			jsonOB.put("password", password);
			jsonOB.put("codes", codes);
			jsonOB.put("languageCode", languageCode);
			
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// The endpoint is OPT_SET_PWD, whose name does not match the method name, so trace it
			// through ServerInterfaceDefinition when following this call.
			request = new Request(ServerInterfaceDefinition.OPT_SET_PWD, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 密码登录
	 * @param mobile
	 * @param password
	 * @return
	 */
	public Request getLoginRequest(String mobile, String password,String languageCode) {
		Request request = null;
		try {
			// Login body with mobile, password and languageCode. It reads neither getTime_stamp()
			// nor getUserInfo(), so a missing user object cannot make this builder fail, unlike
			// the signed ones.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("mobile", mobile);
			jsonOB.put("password", password);
			jsonOB.put("languageCode", languageCode);
			
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_LOGIN endpoint. The map holds exactly two entries, INFO and AUTH.
			request = new Request(ServerInterfaceDefinition.OPT_LOGIN, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 发送手机号，获取验证码
	 * @param mobile
	 * @return
	 */
	public Request getCodeRequest(String mobile,String languageCode) {
		Request request = null;
		try {
			// Same body shape as getCodeForgetPwd (mobile, languageCode). Only the endpoint
			// constant, OPT_GETCODE, tells the two apart, so callers must pick the right method.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("mobile", mobile);
			jsonOB.put("languageCode", languageCode);
			
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			request = new Request(ServerInterfaceDefinition.OPT_GETCODE, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 注册接口
	 * @param mobile
	 * @param codes
	 * @param password
	 * @return
	 */
	public Request getRegistRequest(String mobile, String codes, String password,String identityCode,String languageCode) {
		Request request = null;
		try {
			// Registration body with mobile, codes, password, identityCode and languageCode.
			// fastjson's default serialization leaves out keys whose value is null, so a null
			// identityCode is dropped from info rather than sent as null.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("mobile", mobile);
			jsonOB.put("codes", codes);
			jsonOB.put("password", password);
			jsonOB.put("identityCode", identityCode);
			jsonOB.put("languageCode", languageCode);
			
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_REGIST endpoint. This is the last builder in the file that sends no sign entry
			// before getLanguage.
			request = new Request(ServerInterfaceDefinition.OPT_REGIST, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 搜索
	 * @param customerId
	 * @param content
	 * @param languageCode
	 * @return
	 */
	public Request getSearch(String customerId, String content, String languageCode) {
		Request request = null;
		try {
			// First signed builder. From here on, building a request also needs the timestamp and
			// the current user's token, in addition to the info and auth steps.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("customerId", customerId);
			jsonOB.put("content", content);
			jsonOB.put("languageCode", languageCode);
			
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			// Signature is MD5 over auth + timestamp + token with no separators; for example, auth
			// "A1", timestamp "T9" and token "K" hash the string "A1T9K". If getUserInfo() returns
			// null, the dereference throws and the method returns null; a null token is appended
			// as the text "null".
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			// INFO is put after SIGN, but the map is a HashMap, so the order of these puts has no
			// effect on the request contents.
			paramsMap.put(INFO, info);
			// getAuthJsonObject is called a second time for the same info. AUTH matches the auth
			// used inside SIGN only if that call returns the same text for the same input.
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			request = new Request(ServerInterfaceDefinition.OPT_SEARCH, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 首页
	 * @param languageCode
	 * @param cityName
	 * @return
	 */
	public Request getHome(String languageCode,String cityName) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Home-page body holds only languageCode and cityName and no user id, yet it is still
			// signed and so reads the user's token.
			jsonOB.put("languageCode", languageCode);
			jsonOB.put("cityName", cityName);
			
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			// Logs the timestamp and the static SoftApplication.isLogin flag before the map is
			// finished. These lines are printed even if a later step throws and null is returned.
			LogUtil.log("++++++++++" + SoftApplication.softApplication.getTime_stamp());
			LogUtil.log("++++++++++" + SoftApplication.isLogin);
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			request = new Request(ServerInterfaceDefinition.OPT_HOME, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 首页详情
	 * @param customerId
	 * @param productId
	 * @param languageCode
	 * @return
	 */
	public Request getHomeDeatil(String customerId, String productId, String languageCode) {
		Request request = null;
		try {
			// Detail request keyed by customerId plus productId. addCollection sends the same two
			// ids under the OPT_ADD_COLLECTION endpoint instead.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("customerId", customerId);
			jsonOB.put("productId", productId);
			jsonOB.put("languageCode", languageCode);
			
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_HOMEDETAIL endpoint; the method name's spelling differs from the constant, so
			// search by the constant when tracing callers.
			request = new Request(ServerInterfaceDefinition.OPT_HOMEDETAIL, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 城市
	 * @param languageCode
	 * @return
	 */
	public Request getAdress(String languageCode) {
		Request request = null;
		try {
			// The city list body holds only languageCode, so info is a one-key object. The request
			// is still signed with the user's token.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("languageCode", languageCode);
			
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_ADRESS endpoint; signed the same way as the other builders after the login
			// group.
			request = new Request(ServerInterfaceDefinition.OPT_ADRESS, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	/**
	 * 投诉提交
	 * @param price
	 * @param customerId
	 * @param eventTime
	 * @param memo
	 * @param file
	 * @param languageCode
	 * @return
	 */
	public Request getCommite(String price, String customerId, String eventTime, String memo, FormFile file,String languageCode) {
		Request request = null;
		try {
			// price, eventTime and memo are strings passed through unchanged. No number or date
			// formatting happens here, so the caller's text is what is hashed and sent.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("price", price);
			jsonOB.put("customerId", customerId);
			jsonOB.put("eventTime", eventTime);
			jsonOB.put("memo", memo);
			// The FormFile object itself is placed in the JSON, so whatever fastjson produces for
			// it becomes part of info and of the auth and sign inputs. The map only holds strings,
			// so no separate file part is added here.
			jsonOB.put("file", file);
			jsonOB.put("languageCode", languageCode);
			
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_COMMIT endpoint; the file travels only inside the serialized info string.
			request = new Request(ServerInterfaceDefinition.OPT_COMMIT, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	/**
	 * 投诉记录
	 * @param customerId
	 * @param languageCode
	 * @return
	 */
	public Request getCommitRecord(String customerId,String currentPage,String pageSize,String languageCode) {
		Request request = null;
		try {
			// Paged list: currentPage and pageSize are strings, so "1" and "10" serialize as
			// "currentPage":"1","pageSize":"10", with quotes, not as JSON numbers.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("customerId", customerId);
			jsonOB.put("currentPage", currentPage);
			jsonOB.put("pageSize", pageSize);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_COMMITRECORD endpoint. The items it lists can be removed with
			// deleteCommitRecord, which identifies one by cpsId.
			request = new Request(ServerInterfaceDefinition.OPT_COMMITRECORD, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 服务范围
	 * @param languageCode
	 * @return
	 */
	public Request getService(String languageCode) {
		Request request = null;
		try {
			// Single-key body (languageCode), yet signed. It fails and returns null whenever
			// getUserInfo() cannot be dereferenced, just like the user-specific calls.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_SERVICE endpoint; getAboutUs builds an identical map and differs only in this
			// constant.
			request = new Request(ServerInterfaceDefinition.OPT_SERVICE, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 关于我们
	 * @param languageCode
	 * @return
	 */
	public Request getAboutUs(String languageCode) {
		Request request = null;
		try {
			// Same body as getService; only the endpoint constant below differs.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_ABOUTUS endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_ABOUTUS, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 积分查询
	 * @param languageCode
	 * @return
	 */
	public Request getJiFen(String customerId,String type,String languageCode) {
		Request request = null;
		try {
			// customerId, type and languageCode go in as strings. type is passed through
			// unchecked, so any text the caller supplies is sent and signed.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("customerId", customerId);
			jsonOB.put("type", type);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// Endpoint constant OPT_JIFEN_CHAXUN, used as it stands.
			request = new Request(ServerInterfaceDefinition.OPT_JIFEN_CHAXUN, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 积分兑换
	 * @param languageCode
	 * @return
	 */
	public Request getExchange(String customerId,String points,String money,String languageCode) {
		Request request = null;
		try {
			// points and money travel as strings. No arithmetic or validation is done, so the
			// caller's formatting, for example "100" versus "100.00", is exactly what is hashed
			// and sent.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("customerId", customerId);
			jsonOB.put("points", points);
			jsonOB.put("money", money);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_JIFEN_EXCHANGE endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_JIFEN_EXCHANGE, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 消息列表
	 * @param uid
	 * @param languageCode
	 * @return
	 */
	public Request getMsg(String uid,String currentPage,String pageSize,String languageCode) {
		Request request = null;
		try {
			// The user is identified under the key uid here, while the points, order and complaint
			// builders write customerId.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("uid", uid);
			jsonOB.put("currentPage", currentPage);
			jsonOB.put("pageSize", pageSize);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_GETMSG endpoint; the ids of the returned messages feed deleteMsg and
			// getMsgDetail.
			request = new Request(ServerInterfaceDefinition.OPT_GETMSG, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 问题分类
	 * @param languageCode
	 * @return
	 */
	public Request getQuestionsType(String languageCode) {
		Request request = null;
		try {
			// Only languageCode is sent. getQuestions passes one of the resulting types back in
			// its type field.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_QUESTIONS_TYPE endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_QUESTIONS_TYPE, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 常见问题
	 * @param currentPage
	 * @param pageSize
	 * @param languageCode
	 * @param type
	 * @return
	 */
	public Request getQuestions(String currentPage,String pageSize,String languageCode,String type) {
		Request request = null;
		try {
			// type comes last in this signature, after languageCode, whereas getJiFen takes it
			// before languageCode. All parameters are String, so swapped positional arguments
			// still compile.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("currentPage", currentPage);
			jsonOB.put("pageSize", pageSize);
			jsonOB.put("languageCode", languageCode);
			jsonOB.put("type", type);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_QUESTIONS endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_QUESTIONS, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 积分明细
	 * @param customerId
	 * @param currentPage
	 * @param pageSize
	 * @param languageCode
	 * @return
	 */
	public Request getGradeDetail(String customerId,String currentPage,String pageSize,String languageCode) {
		Request request = null;
		try {
			// Same four keys and paging format as getCommitRecord; only the endpoint constant
			// differs.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("customerId", customerId);
			jsonOB.put("currentPage", currentPage);
			jsonOB.put("pageSize", pageSize);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_GRADE_DETAIL endpoint; entries can be removed by deleteGradeDetail using
			// integerId.
			request = new Request(ServerInterfaceDefinition.OPT_GRADE_DETAIL, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 删除消息
	 * @param id
	 * @param languageCode
	 * @return
	 */
	public Request deleteMsg(String id,String languageCode) {
		Request request = null;
		try {
			// Deletes by the generic key id, which getMsgDetail, deleteTourist, getSingleTourist
			// and others also use. Only the endpoint constant tells these requests apart.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("id", id);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_DELETE_MSG endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_DELETE_MSG, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 消息详情
	 * @param id
	 * @param languageCode
	 * @return
	 */
	public Request getMsgDetail(String id,String languageCode) {
		Request request = null;
		try {
			// Body identical in shape to deleteMsg. Choosing OPT_MSG_DETAIL rather than
			// OPT_DELETE_MSG is the only thing that separates the two.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("id", id);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_MSG_DETAIL endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_MSG_DETAIL, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 删除订单
	 * @param orderNo
	 * @param customerId
	 * @param languageCode
	 * @return
	 */
	public Request deleteOrder(String orderNo,String customerId,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// The order is named by the key orderNo here, while getOrderDetail and doBack write
			// orderId. Pass the value that matches the key each builder writes.
			jsonOB.put("orderNo", orderNo);
			jsonOB.put("customerId", customerId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_DELETE_ORDER endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_DELETE_ORDER, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 首页跳转的产品列表
	 * @param type
	 * @param destinationId
	 * @param languageCode
	 * @return
	 */
	public Request getProductList(String type,String destinationId,String classifId,String itemId,String dayNum,String priceStrat,String priceEnd,String languageCode,String currentPage,String pageSize) {
		Request request = null;
		try {
			// Filter body with ten keys, each put even when the caller passes null. With
			// fastjson's default output those null-valued keys are dropped from info; for example,
			// passing only type and destinationId leaves them plus any other non-null arguments.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("type", type);
			jsonOB.put("destinationId", destinationId);
			jsonOB.put("classifId", classifId);
			jsonOB.put("itemId", itemId);
			jsonOB.put("dayNum", dayNum);
			// The keys priceStrat and priceEnd are written with exactly these spellings; renaming
			// the parameters does not change the JSON keys.
			jsonOB.put("priceStrat", priceStrat);
			jsonOB.put("priceEnd", priceEnd);
			jsonOB.put("languageCode", languageCode);
			jsonOB.put("currentPage", currentPage);
			jsonOB.put("pageSize", pageSize);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_PRODUCTLIST endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_PRODUCTLIST, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 意见反馈提交
	 * @param uid
	 * @param content
	 * @param mobile
	 * @param languageCode
	 * @return
	 */
	public Request getCommitFeed(String uid,String content,String mobile,String languageCode) {
		Request request = null;
		try {
			// Feedback text goes into content as raw caller text. fastjson escapes quotes and
			// control characters when serializing, so info stays valid JSON.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("uid", uid);
			jsonOB.put("content", content);
			jsonOB.put("mobile", mobile);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_FEEDBACK endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_FEEDBACK, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 版本升级
	 * @param languageCode
	 * @return
	 */
	public Request getVersionUpdate(String languageCode) {
		Request request = null;
		try {
			// The version check is signed even though its body holds only languageCode, so it
			// depends on the user object and token being readable.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_VERSION endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_VERSION, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 退出
	 * @param uid
	 * @param languageCode
	 * @return
	 */
	public Request doExit(String uid,String languageCode) {
		Request request = null;
		try {
			// Logout body with uid and languageCode. It is signed with the current token, so it
			// must be built before any code clears the user info.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("uid", uid);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_EXIT endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_EXIT, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 获取个人基本信息
	 * @param id
	 * @param languageCode
	 * @return
	 */
	public Request getBaseInfo(String id,String languageCode) {
		Request request = null;
		try {
			// Profile data is requested under the key id, while the profile-changing builders
			// below write uid.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("id", id);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_BASEINFO endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_BASEINFO, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 更改用户头像
	 * @param uid
	 * @param img
	 * @param languageCode
	 * @return
	 */
	public Request changeHeadImage(String uid,FormFile img,String languageCode) {
		Request request = null;
		try {
			// As in getCommite, the FormFile is embedded in the JSON rather than sent as a
			// separate map entry. Its serialized form is therefore included in the hashed auth and
			// sign inputs.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("uid", uid);
			jsonOB.put("img", img);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_CHANGE_HEADIMAGE endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_CHANGE_HEADIMAGE, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 修改邮箱
	 * @param uid
	 * @param email
	 * @param languageCode
	 * @return
	 */
	public Request exchangeEmail(String uid,String email,String languageCode) {
		Request request = null;
		try {
			// uid and the new email address are sent as given; no format check is done on email
			// here.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("uid", uid);
			jsonOB.put("email", email);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_EXCHANGE_EMAIL endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_EXCHANGE_EMAIL, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 修改订单手机号
	 * @param uid
	 * @param offerMobile
	 * @param languageCode
	 * @return
	 */
	public Request changeOrderMobile(String uid,String offerMobile,String languageCode) {
		Request request = null;
		try {
			// The contact number goes under the key offerMobile, not mobile as in the login and
			// registration bodies.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("uid", uid);
			jsonOB.put("offerMobile", offerMobile);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_CHANGE_ORDERMOBILE endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_CHANGE_ORDERMOBILE, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 修改密码
	 * @param uid
	 * @param oldPwd
	 * @param newPwd
	 * @param languageCode
	 * @return
	 */
	public Request exchangePass (String uid,String oldPwd,String newPwd,String languageCode) {
		Request request = null;
		try {
			// Both oldPwd and newPwd are plain strings inside info, so they are also part of the
			// text fed to getAuthJsonObject and, through it, the MD5 sign.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("uid", uid);
			jsonOB.put("oldPwd", oldPwd);
			jsonOB.put("newPwd", newPwd);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_EXCHANGE_PASS endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_EXCHANGE_PASS, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 *修改信息
	 * @param uid
	 * @param nickname
	 * @param gender
	 * @param languageCode
	 * @return
	 */
	public Request changeName(String uid,String nickname,String gender,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("uid", uid);
			// The JSON key is nickName with a capital N while the parameter is nickname. Renaming
			// the parameter leaves the key as it is.
			jsonOB.put("nickName", nickname);
			// gender is a String and is sent unchecked, so its encoding is whatever the caller
			// passes.
			jsonOB.put("gender", gender);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			request = new Request(ServerInterfaceDefinition.OPT_CHANGE_NAME, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 获取游客列表
	 * @param uid
	 * @param currentPage
	 * @param pageSize
	 * @param languageCode
	 * @return
	 */
	public Request getTourist(String uid,String currentPage,String pageSize,String languageCode) {
		Request request = null;
		try {
			// Tourist list is paged with string currentPage and pageSize, keyed by uid.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("uid", uid);
			jsonOB.put("currentPage", currentPage);
			jsonOB.put("pageSize", pageSize);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_GET_TOURIST endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_GET_TOURIST, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 获取证件类型
	 * @param languageCode
	 * @return
	 */
	public Request getCardType(String languageCode) {
		Request request = null;
		try {
			// Only languageCode is sent. The card types it returns are what addTourist and
			// editTourist pass back in cardType.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_GET_CARDTYPE endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_GET_CARDTYPE, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 新加游客信息
	 * @param uid
	 * @param fristName
	 * @param lastName
	 * @param cardType
	 * @param idCode
	 * @param mobile
	 * @param type
	 * @param isKeyUser
	 * @param languageCode
	 * @return
	 */
	public Request addTourist(String uid,String fristName,String lastName,String cardType,String idCode,String mobile,String type,String isKeyUser,String languageCode) {
		Request request = null;
		try {
			// Nine-key body: uid, fristName, lastName, cardType, idCode, mobile, type, isKeyUser
			// and languageCode. isKeyUser is a String, so the caller decides its text form.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("uid", uid);
			jsonOB.put("fristName", fristName);
			jsonOB.put("lastName", lastName);
			jsonOB.put("cardType", cardType);
			jsonOB.put("idCode", idCode);
			jsonOB.put("mobile", mobile);
			jsonOB.put("type", type);
			jsonOB.put("isKeyUser", isKeyUser);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_ADD_TOURIST endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_ADD_TOURIST, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 编辑游客信息
	 * @param cardType
	 * @param customerId
	 * @param fristName
	 * @param id
	 * @param idCode
	 * @param isKeyUser
	 * @param lastName
	 * @param mobile
	 * @param type
	 * @param languageCode
	 * @return
	 */
	public Request editTourist(String cardType,String customerId,String fristName,String id,String idCode,String isKeyUser,String lastName,String mobile,String type,String languageCode) {
		Request request = null;
		try {
			// Same fields as addTourist, except that customerId replaces uid and id names the
			// record to change. The parameter order also differs from addTourist, so positional
			// calls must follow this signature.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("cardType", cardType);
			jsonOB.put("customerId", customerId);
			jsonOB.put("fristName", fristName);
			jsonOB.put("id", id);
			jsonOB.put("idCode", idCode);
			jsonOB.put("isKeyUser", isKeyUser);
			jsonOB.put("lastName", lastName);
			jsonOB.put("mobile", mobile);
			jsonOB.put("type", type);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_EDIT_TOURIST endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_EDIT_TOURIST, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 删除游客信息
	 * @param id
	 * @param languageCode
	 * @return
	 */
	public Request deleteTourist(String id,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Deletes one tourist record by id; the body has the same shape as getSingleTourist.
			jsonOB.put("id", id);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_DELETE_TOURIST endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_DELETE_TOURIST, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 单个游客详情
	 * @param id
	 * @param languageCode
	 * @return
	 */
	public Request getSingleTourist(String id,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Reads one tourist record by id. Only the endpoint constant below separates it from
			// deleteTourist.
			jsonOB.put("id", id);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_SINGLE_TOURIST endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_SINGLE_TOURIST, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 收藏列表
	 * @param uid
	 * @param currentPage
	 * @param pageSize
	 * @param languageCode
	 * @return
	 */
	public Request getCollectionList(String uid,String currentPage,String pageSize,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Favorites list, keyed by uid and paged with string page values.
			jsonOB.put("uid", uid);
			jsonOB.put("currentPage", currentPage);
			jsonOB.put("pageSize", pageSize);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_GET_COLLECTION endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_GET_COLLECTION, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 删除收藏
	 * @param id
	 * @param languageCode
	 * @return
	 */
	public Request deleteCollection(String id,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Removes a favorite by the id of the stored entry. addCollection, by contrast, takes
			// customerId and productId.
			jsonOB.put("id", id);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_DELETE_COLLECTION endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_DELETE_COLLECTION, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 删除投诉记录
	 * @param cpsId
	 * @param languageCode
	 * @return
	 */
	public Request deleteCommitRecord(String cpsId,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// The complaint record is identified under the key cpsId, not id.
			jsonOB.put("cpsId", cpsId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_DELETE_RECORD endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_DELETE_RECORD, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 删除积分
	 * @param integerId
	 * @param languageCode
	 * @return
	 */
	public Request deleteGradeDetail(String integerId,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// The points entry is identified under the key integerId, a String despite its name.
			jsonOB.put("integerId", integerId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// Endpoint constant OPT_DELETE_DRADEDETAIL, used as spelled.
			request = new Request(ServerInterfaceDefinition.OPT_DELETE_DRADEDETAIL, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 产品的价格日历
	 * @param productId
	 * @param languageCode
	 * @return
	 */
	public Request getPrice(String productId,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Price calendar request for one productId. No date range is sent, so any range is
			// chosen outside this method.
			jsonOB.put("productId", productId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_GET_PRICE endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_GET_PRICE, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 添加收藏
	 * @param customerId
	 * @param productId
	 * @param languageCode
	 * @return
	 */
	public Request addCollection(String customerId,String productId,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Same customerId and productId pair as getHomeDeatil; the endpoint constant selects
			// adding a favorite.
			jsonOB.put("customerId", customerId);
			jsonOB.put("productId", productId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_ADD_COLLECTION endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_ADD_COLLECTION, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 订单列表
	 * @param status
	 * @param customerId
	 * @param currentPage
	 * @param pageSize
	 * @param languageCode
	 * @return
	 */
	public Request getOrderList(String status,String customerId,String currentPage,String pageSize,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// status filters the order list and is passed through as a string, with the same
			// paging fields as the other list builders.
			jsonOB.put("status", status);
			jsonOB.put("customerId", customerId);
			jsonOB.put("currentPage", currentPage);
			jsonOB.put("pageSize", pageSize);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_GET_ORDER endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_GET_ORDER, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 获取订单详情
	 * @param orderId
	 * @param customerId
	 * @param languageCode
	 * @return
	 */
	public Request getOrderDetail(String orderId,String customerId,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Order detail is looked up by orderId together with customerId.
			jsonOB.put("orderId", orderId);
			jsonOB.put("customerId", customerId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_ORDER_DETAIL endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_ORDER_DETAIL, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 支付宝支付
	 * @param orderNo
	 * @param uid
	 * @param languageCode
	 * @return
	 */
	public Request getAliPay(String orderNo,String uid,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Payment request keyed by orderNo and uid; the amount is not sent here.
			jsonOB.put("orderNo", orderNo);
			jsonOB.put("uid", uid);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_ORDER_ALIPAY endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_ORDER_ALIPAY, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 微信支付
	 * @param orderNo
	 * @param uid
	 * @param languageCode
	 * @return
	 */
	public Request getWeChatPay(String orderNo,String uid,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Same body as getAliPay. Only OPT_ORDER_WECHATPAY below distinguishes the payment
			// channel.
			jsonOB.put("orderNo", orderNo);
			jsonOB.put("uid", uid);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_ORDER_WECHATPAY endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_ORDER_WECHATPAY, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 订单退单
	 * @param orderId
	 * @param languageCode
	 * @return
	 */
	public Request doBack(String orderId,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// The refund or cancel request carries only orderId and languageCode, not the customer
			// id.
			jsonOB.put("orderId", orderId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_DO_BACK endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_DO_BACK, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 预约管家列表
	 * @param uid
	 * @param currentPage
	 * @param pageSize
	 * @param languageCode
	 * @return
	 */
	public Request getAppointment(String uid,String currentPage,String pageSize,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Appointment list keyed by uid with string paging values.
			jsonOB.put("uid", uid);
			jsonOB.put("currentPage", currentPage);
			jsonOB.put("pageSize", pageSize);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_GET_APPOINTMENT endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_GET_APPOINTMENT, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 删除预约
	 * @param customerId
	 * @param itemId
	 * @param bookId
	 * @param languageCode
	 * @return
	 */
	public Request deleteAppointment(String customerId,String itemId,String bookId,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// The appointment is named by bookId, together with customerId and itemId. cancelOrder
			// sends the same three keys to a different endpoint.
			jsonOB.put("customerId", customerId);
			jsonOB.put("itemId", itemId);
			jsonOB.put("bookId", bookId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_DELETE_APPOINTMENT endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_DELETE_APPOINTMENT, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 行程管家列表
	 * @param uid
	 * @param currentPage
	 * @param pageSize
	 * @param languageCode
	 * @return
	 */
	public Request getItineraryList(String uid,String currentPage,String pageSize,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Itinerary list keyed by uid with string paging values.
			jsonOB.put("uid", uid);
			jsonOB.put("currentPage", currentPage);
			jsonOB.put("pageSize", pageSize);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_GET_ITINERARY endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_GET_ITINERARY, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 删除行程
	 * @param id
	 * @param languageCode
	 * @return
	 */
	public Request deleteItinerary(String id,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Deletes an itinerary by id; getItineraryDetail builds the same body.
			jsonOB.put("id", id);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_DELETE_ITINERARY endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_DELETE_ITINERARY, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 行程详情
	 * @param id
	 * @param languageCode
	 * @return
	 */
	public Request getItineraryDetail(String id,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Same body as deleteItinerary; OPT_ITINERARY_DETAIL selects a read instead.
			jsonOB.put("id", id);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_ITINERARY_DETAIL endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_ITINERARY_DETAIL, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 产品单项点评
	 * @param customerId
	 * @param orderId
	 * @param productId
	 * @param dayNum
	 * @param traddicLevel
	 * @param hotelLevel
	 * @param cateringLevel
	 * @param lineLevel
	 * @param content
	 * @param trafficServiceId
	 * @param hotelServiceId
	 * @param cateringServiceId
	 * @param languageCode
	 * @return
	 */
	public Request commitComment(String customerId, String orderId,String productId,String dayNum,int traddicLevel,int hotelLevel,int cateringLevel,int lineLevel,String content,String trafficServiceId,String hotelServiceId,String cateringServiceId,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("customerId", customerId);
			jsonOB.put("orderId", orderId);
			jsonOB.put("productId", productId);
			jsonOB.put("dayNum", dayNum);
			// The four level arguments are ints, so fastjson writes them as bare JSON numbers. For
			// example, traddicLevel 4 becomes "traddicLevel":4, while dayNum, a String, stays
			// quoted.
			jsonOB.put("traddicLevel", traddicLevel);
			jsonOB.put("hotelLevel", hotelLevel);
			jsonOB.put("cateringLevel", cateringLevel);
			jsonOB.put("lineLevel", lineLevel);
			jsonOB.put("content", content);
			// The three service ids are strings. A null one is dropped from info by fastjson's
			// default output instead of being sent as null.
			jsonOB.put("trafficServiceId", trafficServiceId);
			jsonOB.put("hotelServiceId", hotelServiceId);
			jsonOB.put("cateringServiceId", cateringServiceId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_SINGLE_COMMENT endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_SINGLE_COMMENT, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 不跟团--行程点评
	 * @param customerId
	 * @param orderId
	 * @param dayNum
	 * @param languageCode
	 * @return
	 */
	public Request isComment(String customerId,String orderId,String dayNum,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// customerId, orderId and dayNum are all strings, so dayNum "3" is sent as "3", not 3.
			jsonOB.put("customerId", customerId);
			jsonOB.put("orderId", orderId);
			jsonOB.put("dayNum", dayNum);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// Endpoint constant ISCOMMENTTRIP, which does not follow the OPT_ prefix used
			// elsewhere.
			request = new Request(ServerInterfaceDefinition.ISCOMMENTTRIP, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 产品总点评
	 * @param customerId
	 * @param orderId
	 * @param serviceLevel
	 * @param traddicLevel
	 * @param hotelLevel
	 * @param cateringLevel
	 * @param lineLevel
	 * @param content
	 * @param languageCode
	 * @return
	 */
	public Request commitAllComment(String customerId, String orderId,int serviceLevel,int traddicLevel,int hotelLevel,int cateringLevel,int lineLevel,String content,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("customerId", customerId);
			jsonOB.put("orderId", orderId);
			// serviceLevel and the four other levels are ints and serialize as JSON numbers.
			// Unlike commitComment, this body has no productId, dayNum or service ids.
			jsonOB.put("serviceLevel", serviceLevel);
			jsonOB.put("traddicLevel", traddicLevel);
			jsonOB.put("hotelLevel", hotelLevel);
			jsonOB.put("cateringLevel", cateringLevel);
			jsonOB.put("lineLevel", lineLevel);
			jsonOB.put("content", content);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_ALL_COMMENT endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_ALL_COMMENT, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 推荐详情
	 * @param itemid
	 * @param languageCode
	 * @return
	 */
	public Request getRecommendDetail(String itemid,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// The key is itemid in lower case, unlike itemId in the appointment builders; the
			// server sees the two as different names.
			jsonOB.put("itemid", itemid);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_RECOMMEND_DETAIL endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_RECOMMEND_DETAIL, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 全部的语言
	 * @return
	 */
	public Request getLanguage() {
		Request request = null;
		try {
			// Empty JSONObject, so info is the text {}. It is used only as input to
			// getAuthJsonObject and is never put in the map.
			JSONObject jsonOB = new JSONObject();
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			// AUTH is the only entry. There is no INFO and no SIGN, so this builder needs neither
			// a timestamp nor user info.
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			request = new Request(ServerInterfaceDefinition.OPT_LANGUAGE, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 预约找一找预约
	 * @param itemId
	 * @param customerId
	 * @param eventTime
	 * @param goType
	 * @param pepoleCount
	 * @param memo
	 * @param languageCode
	 * @return
	 */
	public Request secondOrder(String itemId, String customerId,String eventTime,String goType,String pepoleCount,String memo,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Here eventTime, goType and pepoleCount are strings and stay quoted in info;
			// toAppoint takes the same three as ints.
			jsonOB.put("itemId", itemId);
			jsonOB.put("customerId", customerId);
			jsonOB.put("eventTime", eventTime);
			jsonOB.put("goType", goType);
			jsonOB.put("pepoleCount", pepoleCount);
			jsonOB.put("memo", memo);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_SECOND_ORDER endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_SECOND_ORDER, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 预约星级找一找取消预约
	 * @param itemId
	 * @param customerId
	 * @param bookId
	 * @param languageCode
	 * @return
	 */
	public Request cancelOrder(String itemId, String customerId,String bookId,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Same three ids as deleteAppointment (itemId, customerId, bookId). Only the endpoint
			// constant differs.
			jsonOB.put("itemId", itemId);
			jsonOB.put("customerId", customerId);
			jsonOB.put("bookId", bookId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_CANCEL_ORDER endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_CANCEL_ORDER, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 产品内购买
	 * @param organizationId
	 * @param customerId
	 * @param productId
	 * @param departureCityId
	 * @param adultCount
	 * @param childCount
	 * @param orderMoney
	 * @param startDate
	 * @param origin
	 * @param languageCode
	 * @return
	 */
	public Request commitOrder(String organizationId,String customerId,String productId,String departureCityId,String adultCount,String childCount,String orderMoney,String startDate,String origin,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Counts and money are strings. orderMoney is not computed from adultCount and
			// childCount here, so the caller supplies the total it wants sent.
			jsonOB.put("organizationId", organizationId);
			jsonOB.put("customerId", customerId);
			jsonOB.put("productId", productId);
			jsonOB.put("departureCityId", departureCityId);
			jsonOB.put("adultCount", adultCount);
			jsonOB.put("childCount", childCount);
			jsonOB.put("orderMoney", orderMoney);
			jsonOB.put("startDate", startDate);
			jsonOB.put("origin", origin);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_COMMIT_ORDER endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_COMMIT_ORDER, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 使用已有游客购买
	 * @param orderId
	 * @param customerId
	 * @param id
	 * @param languageCode
	 * @return
	 */
	public Request addOrderTourist(String orderId,String customerId,String id,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			// Links an existing tourist, by id, to orderId for customerId.
			jsonOB.put("orderId", orderId);
			jsonOB.put("customerId", customerId);
			jsonOB.put("id", id);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_ORDER_TOURIST endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_ORDER_TOURIST, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 规则说明
	 * @param languageCode
	 * @return
	 */
	public Request checkRule(String languageCode) {
		Request request = null;
		try {
			// The rules text request sends only languageCode, but it is signed like the rest.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_CHECK_RULE endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_CHECK_RULE, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 产品内支付完成
	 * @param customerId
	 * @param orderNo
	 * @param money
	 * @param languageCode
	 * @return
	 */
	public Request payOrder(String customerId,String orderNo,String money,String languageCode) {
		Request request = null;
		try {
			// orderNo is put first although it is the second parameter. The JSONObject is
			// map-backed, so the order of the puts does not decide the layout of the serialized
			// text.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("orderNo", orderNo);
			jsonOB.put("customerId", customerId);
			jsonOB.put("money", money);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// UPORDERSTATUS is the endpoint constant, although the method is named payOrder.
			request = new Request(ServerInterfaceDefinition.UPORDERSTATUS, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 预约详情
	 * @param uid
	 * @param bookId
	 * @param languageCode
	 * @return
	 */
	public Request getAppointmentDetail(String uid,String bookId,String languageCode) {
		Request request = null;
		try {
			// Appointment detail keyed by uid and bookId. The list builder getAppointment also
			// uses uid.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("uid", uid);
			jsonOB.put("bookId", bookId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_GET_APPOINTMENTDETAIL endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_GET_APPOINTMENTDETAIL, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 判断预约是否成功
	 * @param customerId
	 * @param itemId
	 * @param orderrouteid
	 * @param statrDate
	 * @param dayNum
	 * @param languageCode
	 * @return
	 */
	public Request checkAppointment(String customerId,String itemId,String orderrouteid,String statrDate,String dayNum,String languageCode) {
		Request request = null;
		try {
			// orderrouteid and statrDate are written with these exact key spellings; toAppoint
			// writes the same two keys.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("customerId", customerId);
			jsonOB.put("itemId", itemId);
			jsonOB.put("orderrouteid", orderrouteid);
			jsonOB.put("statrDate", statrDate);
			jsonOB.put("dayNum", dayNum);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_CHECK_APPOINTMENT endpoint.
			request = new Request(ServerInterfaceDefinition.OPT_CHECK_APPOINTMENT, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 去预约
	 * @param customerId
	 * @param itemId
	 * @param eventTime
	 * @param goType
	 * @param pepoleCount
	 * @param memo
	 * @param statrDate
	 * @param dayNum
	 * @param orderrouteid
	 * @param bookId
	 * @param languageCode
	 * @return
	 */
	public Request toAppoint(String customerId,String itemId,int eventTime,int goType,int pepoleCount,String memo,String statrDate,String dayNum,String orderrouteid,String bookId,String languageCode) {
		Request request = null;
		try {
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("customerId", customerId);
			jsonOB.put("itemId", itemId);
			// eventTime, goType and pepoleCount are ints here and become JSON numbers. For
			// example, pepoleCount 2 is written as 2, while secondOrder would send "2".
			jsonOB.put("eventTime", eventTime);
			jsonOB.put("goType", goType);
			jsonOB.put("pepoleCount", pepoleCount);
			jsonOB.put("memo", memo);
			jsonOB.put("statrDate", statrDate);
			jsonOB.put("dayNum", dayNum);
			jsonOB.put("orderrouteid", orderrouteid);
			// bookId is a String. A null bookId is omitted from info by fastjson's default
			// serialization.
			jsonOB.put("bookId", bookId);
			jsonOB.put("languageCode", languageCode);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// Endpoint constant BOOKITEM.
			request = new Request(ServerInterfaceDefinition.BOOKITEM, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 错误信息
	 * @param brand
	 * @param model
	 * @param requestTime
	 * @param location
	 * @param bugs
	 * @return
	 */
	public Request appException(String brand,String model,String requestTime,String location,String bugs) {
		Request request = null;
		try {
			// Error-report body with brand, model, requestTime, location and bugs, and no
			// languageCode. It is still signed, so it is not built if reading the user token
			// throws.
			JSONObject jsonOB = new JSONObject();
			jsonOB.put("brand", brand);
			jsonOB.put("model", model);
			jsonOB.put("requestTime", requestTime);
			jsonOB.put("location", location);
			jsonOB.put("bugs", bugs);
			String info = jsonOB.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(SIGN, CrcUtil.MD5(SoftApplication.softApplication.getAuthJsonObject(info) + SoftApplication.softApplication.getTime_stamp() + SoftApplication.softApplication.getUserInfo().token));
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(info));
			// OPT_APP_EXCEPTION endpoint; as with every builder here, a caught exception yields
			// null instead of a Request.
			request = new Request(ServerInterfaceDefinition.OPT_APP_EXCEPTION, paramsMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
}
