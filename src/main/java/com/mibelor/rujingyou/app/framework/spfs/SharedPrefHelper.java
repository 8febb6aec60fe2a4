/*
 * Keeps app settings and cached server responses in one private SharedPreferences file and reads
 * them back. A lazily created singleton opens the file and stores it in a static field. The
 * instance getters and the static save methods both go through that field, so getInstance must run
 * once before any static save call. Simple values are written with commit and read back with a
 * fixed or caller-given default. Cached JSON text is saved whole and parsed with fastjson only on
 * read, into bean wrappers whose lists come from named arrays. Any exception during that parsing
 * is printed and makes the getter return null.
 */
package com.mibelor.rujingyou.app.framework.spfs;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.contant.Constants;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.home.bean.CityBean;
import com.mibelor.rujingyou.app.ui.home.bean.DataListBean;
import com.mibelor.rujingyou.app.ui.home.bean.HomeDetailBean;
import com.mibelor.rujingyou.app.ui.home.bean.ItemBean;
import com.mibelor.rujingyou.app.ui.home.bean.LabelListBean;
import com.mibelor.rujingyou.app.ui.home.bean.LoopPictureListBean;
import com.mibelor.rujingyou.app.ui.home.bean.MyOrderBean;
import com.mibelor.rujingyou.app.ui.home.bean.ProductListBean;
import com.mibelor.rujingyou.app.ui.home.bean.RouteListBean;
import com.mibelor.rujingyou.app.ui.home.bean.ThemeListBean;
import com.mibelor.rujingyou.app.ui.login.bean.UserInfo;
import com.mibelor.rujingyou.app.ui.main.bean.DestinationListBean;
import com.mibelor.rujingyou.app.ui.main.bean.HomeBean;
import com.mibelor.rujingyou.app.ui.main.bean.ItineraryBean;
import com.mibelor.rujingyou.app.ui.main.bean.PicListBean;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;
import com.mibelor.rujingyou.app.ui.main.bean.ProductThemeListBean;
import com.mibelor.rujingyou.app.ui.mine.bean.AppointmentBean;
import com.mibelor.rujingyou.app.ui.mine.bean.QuestionsBean;
import com.mibelor.rujingyou.app.ui.service.bean.ServiceBean;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefHelper {
    /**
     * Name of the single preferences file that every key below lives in; private mode limits
     * access to this app.
     */
    private static final String SP_FILE_NAME = "APPLICATION_SP";
    /**
     * Lazily built singleton that stays null until getInstance is first called.
     */
    private static SharedPrefHelper sharedPrefHelper = null;
    /**
     * Static so the static save methods can reach it, but only the private constructor assigns it;
     * until getInstance has run, every static save dereferences null and throws
     * NullPointerException.
     */
    private static SharedPreferences sharedPreferences = null;
    private static final String USER = "user";//用户信息
    private static final String HELP = "help";

    private static final String LONGITUDE = "LONGITUDE";
    private static final String LATITUDE = "LATITUDE";
    private static final String LANGUAGE = "LANGUAGE";

    //同步创建对象
    public static synchronized SharedPrefHelper getInstance() {
        // The method is synchronized on the class, so two threads cannot both see null here and
        // each build an instance.
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }

    private SharedPrefHelper() {
        // Requires SoftApplication.softApplication to be set already; the store is opened once
        // here and shared by all later calls.
        sharedPreferences = SoftApplication.softApplication.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置电话号码
     * @param phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        // commit writes the change synchronously on the calling thread; every setter in this class
        // follows the same pattern.
        sharedPreferences.edit().putString("phoneNumber", phoneNumber).commit();
    }

    /**
     * 获取电话号码
     * @return
     */
    public String getPhoneNumber() {
        // Returns the empty string, not null, when no number has been saved.
        return sharedPreferences.getString("phoneNumber", "");
    }

    /**
     * 设置密码
     * @param password
     */
    public void setPassword(String password) {
        // Stored under the key password, separate from the pwd key of setLoginPwd and the md5Pwd
        // key of setPwd, so each setter must be paired with its own getter.
        sharedPreferences.edit().putString("password", password).commit();
    }

    /**
     * 获取密码
     * @return
     */
    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    /**
     * 设置记住账号密码
     * @param rememberAccount
     */
    public void setRememberAccount(boolean rememberAccount) {
        sharedPreferences.edit().putBoolean("rememberAccount", rememberAccount).commit();
    }

    public boolean isRememberAccount() {
        // Defaults to false until setRememberAccount stores a value.
        return sharedPreferences.getBoolean("rememberAccount", false);
    }

    /**
     * 设置第一次安装
     * @param isFirstInstall
     */
    public void setIsFirstInstall(boolean isFirstInstall) {
        sharedPreferences.edit().putBoolean("isfirstinstall", isFirstInstall).commit();
    }

    public boolean isFirstInstall() {
        // Defaults to true, so this reports a first install until setIsFirstInstall(false) has
        // been stored.
        return sharedPreferences.getBoolean("isfirstinstall", true);
    }

    /**
     * 设置经度
     * @param longitude
     */
    public void setLongitude(String longitude) {
        // Coordinates are kept as text exactly as given; no numeric parsing or range check happens
        // here.
        sharedPreferences.edit().putString(LONGITUDE, longitude).commit();
    }

    public String getLongitude() {
        // An empty string means no longitude has been saved.
        return sharedPreferences.getString(LONGITUDE, "");
    }

    /**
     * 设置纬度
     * @param latitude
     */
    public void setLatitude(String latitude) {
        sharedPreferences.edit().putString(LATITUDE, latitude).commit();
    }

    public String getLatitude() {
        // An empty string means no latitude has been saved.
        return sharedPreferences.getString(LATITUDE, "");
    }

    /**
     * 设置账号
     * @param account
     */
    public void setLoginAccount(String account) {
        // Uses the key account, distinct from the phoneNumber and mobile keys.
        sharedPreferences.edit().putString("account", account).commit();
    }

    public String getLoginAccount() {
        return sharedPreferences.getString("account", "");
    }

    /**
     * 设置密码
     * @param pwd
     */
    public void setLoginPwd(String pwd) {
        // Uses the key pwd, independent of the password and md5Pwd keys.
        sharedPreferences.edit().putString("pwd", pwd).commit();
    }

    public String getLoginPwd() {
        return sharedPreferences.getString("pwd", "");
    }

    /**
     * 设置用户信息
     * @param  resultString
     */
    public void setUserInfo(String resultString) {
        // Stores raw JSON text; it is only parsed when getUserInfo runs, so malformed text
        // surfaces there as a null result rather than here.
        sharedPreferences.edit().putString("userInfo", resultString).commit();
    }

    public UserInfo getUserInfo() {
        String jsonString = sharedPreferences.getString("userInfo", "");
        UserInfo bean = null;
        try {
            // fastjson maps the stored JSON onto UserInfo; if it throws, bean stays null, so
            // callers must handle a null result.
            bean=JSONObject.parseObject(jsonString, UserInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }


    public void saveLanguageId(int languageId) {
        // Stored as an int under languageId, separate from the string kept by setLanguage.
        sharedPreferences.edit().putInt("languageId", languageId).commit();
    }

    public int getLanguageId(int defaultLanguageId) {
        // The caller chooses the fallback returned before any id has been saved.
        return sharedPreferences.getInt("languageId", defaultLanguageId);
    }

    public CityBean getCityList() {
        // Expects a JSON object whose keys are the strings in Constants.chars, each holding an
        // array of cities.
        String jsonString = sharedPreferences.getString("citylist", "");
        CityBean bean = null;
        try {
            List<CityBean> cityList = new ArrayList<>();
            JSONObject jo = JSONObject.parseObject(jsonString);
            // Keys are visited in the order of Constants.chars, so the merged list follows that
            // order, and stored keys not in Constants.chars are ignored. For example,
            // {A:[a1,a2],B:[b1]} read with Constants.chars yielding A then B gives cityList
            // [a1,a2,b1].
            for (String str : Constants.chars) {
                String jStr = jo.getString(str);
                // Keys that StringUtil reports as null or empty are skipped, so they add nothing
                // to the merged list.
                if (!StringUtil.isNullOrEmpty(jStr)) {
                    List<CityBean> list = JSON.parseArray(jStr, CityBean.class);
                    cityList.addAll(list);
                }
            }
            // The wrapper CityBean is built only after every lookup and parse succeeded; its only
            // filled field is cityList.
            bean = new CityBean();
            bean.cityList = cityList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;

    }

    /**
     * Pair with getCityList; the text must have the keyed-array shape that reader expects.
     */
    public void setCityList(String citylist) {
        sharedPreferences.edit().putString("citylist", citylist).commit();
    }

    //首页
    public static void saveHomeFragmentList(String homeFragmentList) {
        // Static, unlike the getters, so it relies on getInstance having already set
        // sharedPreferences.
        sharedPreferences.edit().putString("homeFragmentList", homeFragmentList).commit();
    }
    // 行程

    public static void saveItineraryFragmentList(String itineraryFragmentList) {
        // Read back by getItineraryFragmentList, which expects an orderList object holding a
        // dataList array.
        sharedPreferences.edit().putString("itineraryFragmentList", itineraryFragmentList).commit();
    }

    // 服务
    public static void saveServiceFragmentList(String serviceFragmentList) {
        // Read back by getServiceFragmentList, which looks for a services array.
        sharedPreferences.edit().putString("serviceFragmentList", serviceFragmentList).commit();
    }

    public static void saveMyOrderFragmentListOne(String myOrderFragmentListOne) {
        // Each of the four myOrderFragmentList keys holds its own order list, read by a matching
        // getter with the same orderList then dataList shape.
        sharedPreferences.edit().putString("myOrderFragmentListOne", myOrderFragmentListOne).commit();
    }

    public static void saveDaoYou(String daoYou) {
        // Read by getDaoYou, which expects a questionList object holding a dataList array.
        sharedPreferences.edit().putString("daoYou", daoYou).commit();
    }

    public static void saveXianLu(String xianLu) {
        // Read by getXianLu, with the same questionList then dataList shape as getDaoYou.
        sharedPreferences.edit().putString("xianLu", xianLu).commit();
    }

    public static void saveQiTa(String qiTa) {
        // Read by getQiTa, with the same questionList then dataList shape as getDaoYou.
        sharedPreferences.edit().putString("qiTa", qiTa).commit();
    }

    public static void saveMyOrderFragmentListTwo(String myOrderFragmentListTwo) {
        sharedPreferences.edit().putString("myOrderFragmentListTwo", myOrderFragmentListTwo).commit();
    }

    public static void saveMyOrderFragmentListThree(String myOrderFragmentListThree) {
        sharedPreferences.edit().putString("myOrderFragmentListThree", myOrderFragmentListThree).commit();
    }

    public static void saveMyOrderFragmentListFour(String myOrderFragmentListFour) {
        sharedPreferences.edit().putString("myOrderFragmentListFour", myOrderFragmentListFour).commit();
    }

    public static void saveMyAppointment(String myAppointment) {
        // Read by getMyAppointment, whose outer key is myBook rather than orderList.
        sharedPreferences.edit().putString("myAppointment", myAppointment).commit();
    }
    public static void saveQuestion(String question) {
        // Read by getQuestion, which expects a flat questionTypeList array.
        sharedPreferences.edit().putString("question", question).commit();
    }



    // 首页
    public HomeBean getHomeFragmentList() {
        // Expects one object with up to four arrays: picList, destinationList, productThemeList
        // and productHotList.
        String jsonString = sharedPreferences.getString("homeFragmentList", "");
        HomeBean homebean = null;
        try {
            ArrayList<PicListBean> picList = new ArrayList<>();
            List<DestinationListBean> destinationList = new ArrayList<>();
            List<ProductThemeListBean> productThemeList = new ArrayList<>();
            List<ProductHotListBean> productHotList = new ArrayList<>();
            // If the stored text does not yield an object, the lookups below fail and the catch
            // leaves homebean null.
            JSONObject jo = JSONObject.parseObject(jsonString);

              //    广告
            String jStr = jo.getString("picList");
            // The lists are created before parsing, so a key that StringUtil reports as null or
            // empty leaves an empty list on the bean, never null.
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<PicListBean> list = JSON.parseArray(jStr, PicListBean.class);
                picList.addAll(list);
            }

            // 目的地
            String jStr2 = jo.getString("destinationList");
            if (!StringUtil.isNullOrEmpty(jStr2)) {
                List<DestinationListBean> list = JSON.parseArray(jStr2, DestinationListBean.class);
                destinationList.addAll(list);
            }

              // 主题游
            String jStr3 = jo.getString("productThemeList");
            if (!StringUtil.isNullOrEmpty(jStr3)) {
                List<ProductThemeListBean> list = JSON.parseArray(jStr3, ProductThemeListBean.class);
                productThemeList.addAll(list);
            }

              // 推荐路线
            String jStr4 = jo.getString("productHotList");
            if (!StringUtil.isNullOrEmpty(jStr4)) {
                List<ProductHotListBean> list = JSON.parseArray(jStr4, ProductHotListBean.class);
                productHotList.addAll(list);
            }

            // The bean is assigned only after all four lists parse, so a failure in any one of
            // them discards the others too and the method returns null.
            homebean = new HomeBean();
            homebean.picList = picList;
            homebean.destinationList = destinationList;
            homebean.productThemeList = productThemeList;
            homebean.productHotList = productHotList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homebean;
    }
    // 行程
    public ItineraryBean getItineraryFragmentList() {
        String jsonString = sharedPreferences.getString("itineraryFragmentList", "");
        ItineraryBean itinerarybean = null;
        try {
            ArrayList<DataListBean> dataList = new ArrayList<>();
            // The read goes two levels deep: the value of orderList is parsed again as an object
            // and its dataList array is read. For example, {orderList:{dataList:[d1,d2]}} gives
            // dataList [d1,d2].
            String jStrr = JSONObject.parseObject(jsonString).getString("orderList");
            // A failure at either level is caught and returns null rather than an empty list.
            String jStr= JSONObject.parseObject(jStrr).getString("dataList");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<DataListBean> list = JSON.parseArray(jStr, DataListBean.class);
                dataList.addAll(list);
            }
            itinerarybean = new ItineraryBean();
            // Only dataList is filled on the returned ItineraryBean.
            itinerarybean.dataList = dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itinerarybean;
    }

    // 服务模块
    public ServiceBean getServiceFragmentList() {
        String jsonString = sharedPreferences.getString("serviceFragmentList", "");
        ServiceBean serviceBean = null;
        try {
            ArrayList<ServiceBean> services = new ArrayList<>();
            // The services array is parsed into ServiceBean items and placed in a new ServiceBean,
            // so the same type serves as both list element and container.
            String jStr= JSONObject.parseObject(jsonString).getString("services");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<ServiceBean> list = JSON.parseArray(jStr,ServiceBean.class);
                services.addAll(list);
            }
            serviceBean = new ServiceBean();
            serviceBean.services = services;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceBean;
    }

    //我的订单

    public MyOrderBean getMyOrderFragmentListOne() {
        // Uses the same two-level orderList then dataList read as getItineraryFragmentList, but
        // for the first order key and into a MyOrderBean.
        String jsonString = sharedPreferences.getString("myOrderFragmentListOne", "");
        MyOrderBean myOrderBean = null;
        try {
            ArrayList<DataListBean> dataList = new ArrayList<>();
            String jStrr= JSONObject.parseObject(jsonString).getString("orderList");
            String jStr= JSONObject.parseObject(jStrr).getString("dataList");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<DataListBean> list = JSON.parseArray(jStr,DataListBean.class);
                dataList.addAll(list);
            }
            myOrderBean = new MyOrderBean();
            myOrderBean.dataList = dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myOrderBean;
    }

    public MyOrderBean getMyOrderFragmentListTwo() {
        // Identical to getMyOrderFragmentListOne except for the key read.
        String jsonString = sharedPreferences.getString("myOrderFragmentListTwo", "");
        MyOrderBean myOrderBean = null;
        try {
            ArrayList<DataListBean> dataList = new ArrayList<>();
            String jStrr= JSONObject.parseObject(jsonString).getString("orderList");
            String jStr= JSONObject.parseObject(jStrr).getString("dataList");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<DataListBean> list = JSON.parseArray(jStr,DataListBean.class);
                dataList.addAll(list);
            }
            myOrderBean = new MyOrderBean();
            myOrderBean.dataList = dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myOrderBean;
    }

    public MyOrderBean getMyOrderFragmentListThree() {
        // Identical to getMyOrderFragmentListOne except for the key read.
        String jsonString = sharedPreferences.getString("myOrderFragmentListThree", "");
        MyOrderBean myOrderBean = null;
        try {
            ArrayList<DataListBean> dataList = new ArrayList<>();
            String jStrr= JSONObject.parseObject(jsonString).getString("orderList");
            String jStr= JSONObject.parseObject(jStrr).getString("dataList");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<DataListBean> list = JSON.parseArray(jStr,DataListBean.class);
                dataList.addAll(list);
            }
            myOrderBean = new MyOrderBean();
            myOrderBean.dataList = dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myOrderBean;
    }

    public MyOrderBean getMyOrderFragmentListFour() {
        // Identical to getMyOrderFragmentListOne except for the key read.
        String jsonString = sharedPreferences.getString("myOrderFragmentListFour", "");
        MyOrderBean myOrderBean = null;
        try {
            ArrayList<DataListBean> dataList = new ArrayList<>();
            String jStrr= JSONObject.parseObject(jsonString).getString("orderList");
            String jStr= JSONObject.parseObject(jStrr).getString("dataList");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<DataListBean> list = JSON.parseArray(jStr,DataListBean.class);
                dataList.addAll(list);
            }
            myOrderBean = new MyOrderBean();
            myOrderBean.dataList = dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myOrderBean;
    }

    //我的预约
    public AppointmentBean getMyAppointment() {
        String jsonString = sharedPreferences.getString("myAppointment", "");
        AppointmentBean appointmentBean= null;
        try {
            ArrayList<DataListBean> dataList = new ArrayList<>();
            // The outer key here is myBook; the inner dataList parsing matches the order readers.
            String jStrr= JSONObject.parseObject(jsonString).getString("myBook");
            String jStr= JSONObject.parseObject(jStrr).getString("dataList");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<DataListBean> list = JSON.parseArray(jStr,DataListBean.class);
                dataList.addAll(list);
            }
            appointmentBean = new AppointmentBean();
            appointmentBean.dataList = dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appointmentBean;
    }
    //问题类型
    public QuestionsBean getQuestion() {
        String jsonString = sharedPreferences.getString("question", "");
        QuestionsBean questionsBean= null;
        try {
            ArrayList<QuestionsBean> questionTypeList = new ArrayList<>();
            // A flat lookup: questionTypeList holds an array of QuestionsBean items, which are
            // wrapped in a new QuestionsBean.
            String jStr= JSONObject.parseObject(jsonString).getString("questionTypeList");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<QuestionsBean> list = JSON.parseArray(jStr,QuestionsBean.class);
                questionTypeList.addAll(list);
            }

            questionsBean = new QuestionsBean();
            // Only questionTypeList is set on this wrapper; dataList keeps whatever default the
            // bean declares.
            questionsBean.questionTypeList = questionTypeList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionsBean;
    }

    //导游
    public QuestionsBean getDaoYou() {
        String jsonString = sharedPreferences.getString("daoYou", "");
        QuestionsBean questionsBean= null;
        try {
            ArrayList<DataListBean> dataList = new ArrayList<>();
            // The outer key is questionList and the inner key is dataList. The result fills only
            // dataList of a QuestionsBean, unlike getQuestion, which fills questionTypeList.
            String jStrr= JSONObject.parseObject(jsonString).getString("questionList");
            String jStr= JSONObject.parseObject(jStrr).getString("dataList");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<DataListBean> list = JSON.parseArray(jStr,DataListBean.class);
                dataList.addAll(list);
            }
            questionsBean = new QuestionsBean();
            questionsBean.dataList = dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionsBean;
    }

    //线路
    public QuestionsBean getXianLu() {
        String jsonString = sharedPreferences.getString("xianLu", "");
        QuestionsBean questionsBean= null;
        try {
            ArrayList<DataListBean> dataList = new ArrayList<>();
            // Same questionList then dataList shape as getDaoYou, read from the key xianLu.
            String jStrr= JSONObject.parseObject(jsonString).getString("questionList");
            String jStr= JSONObject.parseObject(jStrr).getString("dataList");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<DataListBean> list = JSON.parseArray(jStr,DataListBean.class);
                dataList.addAll(list);
            }
            questionsBean = new QuestionsBean();
            questionsBean.dataList = dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionsBean;
    }
    //其他
    public QuestionsBean getQiTa() {
        String jsonString = sharedPreferences.getString("qiTa", "");
        QuestionsBean questionsBean= null;
        try {
            ArrayList<DataListBean> dataList = new ArrayList<>();
            // Same questionList then dataList shape as getDaoYou, read from the key qiTa.
            String jStrr= JSONObject.parseObject(jsonString).getString("questionList");
            String jStr= JSONObject.parseObject(jStrr).getString("dataList");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<DataListBean> list = JSON.parseArray(jStr,DataListBean.class);
                dataList.addAll(list);
            }
            questionsBean = new QuestionsBean();
            questionsBean.dataList = dataList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionsBean;
    }
    // 首页详情
    public static void saveHomeDeatil(String homeDeatil) {
        // The key spelling homeDeatil must match the one in getHomeDeatil exactly, or the reader
        // finds nothing.
        sharedPreferences.edit().putString("homeDeatil",homeDeatil).commit();
    }

    /**
     * 获取详情
     * @return
     */
    public HomeDetailBean getHomeDeatil()  {
        String jsonString = sharedPreferences.getString("homeDeatil", "");
        HomeDetailBean homeDetailBean = null;
        try {
            ArrayList<RouteListBean> routeList=new ArrayList<>();
            ArrayList<LoopPictureListBean> loopPictureList=new ArrayList<>();
            ArrayList<ProductListBean> productLists=new ArrayList<>();
            ArrayList<ThemeListBean> themeList=new ArrayList<>();
            ArrayList<LabelListBean> labelList=new ArrayList<>();
            // Expects one object with five arrays (routeList, loopPictureList, productLists,
            // themeList and labelList) plus a type string.
            JSONObject jo = JSONObject.parseObject(jsonString);



            String jStr = jo.getString("routeList");
            if (!StringUtil.isNullOrEmpty(jStr)) {
                List<RouteListBean> list = JSON.parseArray(jStr,RouteListBean.class);
                routeList.addAll(list);
            }


            String jStr2 = jo.getString("loopPictureList");
            if (!StringUtil.isNullOrEmpty(jStr2)) {
                List<LoopPictureListBean> list = JSON.parseArray(jStr2,LoopPictureListBean.class);
                loopPictureList.addAll(list);
            }

            // The key is productLists, plural, matching the bean field of the same name.
            String jStr3 = jo.getString("productLists");
            if (!StringUtil.isNullOrEmpty(jStr3)) {
                List<ProductListBean> list = JSON.parseArray(jStr3,ProductListBean.class);
                productLists.addAll(list);
            }

            String jStr4 = jo.getString("themeList");
            if (!StringUtil.isNullOrEmpty(jStr4)) {
                List<ThemeListBean> list = JSON.parseArray(jStr4,ThemeListBean.class);
                themeList.addAll(list);
            }

            String jStr5 = jo.getString("labelList");
            if (!StringUtil.isNullOrEmpty(jStr5)) {
                List<LabelListBean> list = JSON.parseArray(jStr5,LabelListBean.class);
                labelList.addAll(list);
            }




            // type is read as plain text and is null when the key is absent; unlike the lists, it
            // gets no empty default.
            String  type          = jo.getString("type");

            // Assigned only after all five lists and type are read, so any parse failure returns
            // null for the whole detail.
            homeDetailBean=new HomeDetailBean();
            homeDetailBean.routeList=routeList;
            homeDetailBean.loopPictureList=loopPictureList;
            homeDetailBean.productLists=productLists;
            homeDetailBean.themeList=themeList;
            homeDetailBean. labelList=labelList;
            homeDetailBean. type=type;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeDetailBean;
    }


    /**
     * 获取列表
     * @return
     */
    public ItemBean getItemList()  {
        // Parses the whole itemList object straight into ItemBean, unlike the readers that pick
        // arrays out by key; any exception leaves bean null.
        String jsonString = sharedPreferences.getString("itemList", "");
        ItemBean bean = null;

        try {
            bean=JSONObject.parseObject(jsonString, ItemBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }


    public void  setItemList(String list){
        // Pair with getItemList; the text must map directly onto ItemBean.
        sharedPreferences.edit().putString("itemList",list).commit();
    }

    //设置密码
    public void setPwd(String md5Pwd) {
        // Stored as given under md5Pwd; no hashing happens here.
        sharedPreferences.edit().putString("md5Pwd", md5Pwd).commit();
    }

    public String getPwd() {
        return sharedPreferences.getString("md5Pwd", "");
    }

    //设置名字
    public void setName(String name) {
        sharedPreferences.edit().putString("name", name).commit();
    }

    public String getName() {
        // Returns an empty string when no name has been saved.
        return sharedPreferences.getString("name", "");
    }

    //设置地址
    public void setUrl(String url) {
        sharedPreferences.edit().putString("url", url).commit();
    }

    public String getUrl() {
        // Returned as stored under the key url, or empty when unset.
        return sharedPreferences.getString("url", "");
    }

    //设置语言
    public void setLanguage(String language) {
        // Stored under the lowercase key language, independent of the int kept under languageId.
        sharedPreferences.edit().putString("language", language).commit();
    }

    public String getLanguage() {
        return sharedPreferences.getString("language", "");
    }

    //设置手机号
    public void setMobile(String mobile) {
        // Uses the key mobile, separate from phoneNumber.
        sharedPreferences.edit().putString("mobile", mobile).commit();
    }

    public String getMobile() {
        return sharedPreferences.getString("mobile", "");
    }

    public void setEdit(String edit) {
        // A plain string under the key edit; getEdit returns an empty string when unset.
        sharedPreferences.edit().putString("edit", edit).commit();
    }

    public String getEdit() {
        return sharedPreferences.getString("edit", "");
    }












}
