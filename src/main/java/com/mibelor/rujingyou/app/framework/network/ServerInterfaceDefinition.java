/*
 * Catalogue of backend endpoints. Each constant stores a path relative to the server, an HTTP
 * method and a retry count, and callers read them through getOpt, getRequestMethod and
 * getRetryNumber. Every constant listed is built with the one-argument constructor, so each ends
 * up with POST and a retry count of 1 from the field initializers. The paths are plain strings,
 * not templates. Three of them already carry a fixed query string and the last ends in a bare
 * question mark, so code that appends parameters has to allow for both shapes.
 */
package com.mibelor.rujingyou.app.framework.network;

public enum ServerInterfaceDefinition {
    /**
     * Paths start with a slash and hold no scheme or host, so they only form a usable URL once
     * joined to a base address; the shared /rujingyou-appbgapi/api prefix is repeated literally in
     * each constant rather than built from a common value.
     */
    OPT_LOGIN("/rujingyou-appbgapi/api/customer/login"),                                                                // 登录
    OPT_GETCODE("/rujingyou-appbgapi/api/customer/getcaptcha"),                                                         // 获取验证码
    OPT_REGIST("/rujingyou-appbgapi/api/customer/register"),                                                            // 注册
    OPT_GETCODE_FORGETPWD("/rujingyou-appbgapi/api/customer/getBackPwdCapacha"),                                        // 忘记密码获取验证码
    OPT_NEXT("/rujingyou-appbgapi/api/customer/getBackPwd"),                                                            // 下一步
    OPT_SET_PWD("/rujingyou-appbgapi/api/customer/setNewPwd"),                                                          // 设置新密码
    OPT_SEARCH("/rujingyou-appbgapi/api/search/searching"),                                                             // 搜索
    OPT_HOME("/rujingyou-appbgapi/api/index/index"),                                                                    // 首页的接口
    OPT_HOMEDETAIL("/rujingyou-appbgapi/api/product/productDetails"),                                                   // 产品详情的接口
    OPT_ADRESS("/rujingyou-appbgapi/api/departurecity/departurecityList"),                                              // 出发地的接口
    OPT_COMMIT("/rujingyou-appbgapi/api/file/uploadBill2"),                                                             // 提交报销
    OPT_COMMITRECORD("/rujingyou-appbgapi/api/file/selectUploadRecord"),                                                //查询提交报销记录
    OPT_SERVICE("/rujingyou-appbgapi/api/customerServices/service"),                                                    //查询客服电话
    OPT_PRODUCTLIST("/rujingyou-appbgapi/api/product/productList"),                                                     //查询产品列表
    OPT_JIFEN_CHAXUN("/rujingyou-appbgapi/api/Integral/selectIntegral"),                                                //查询积分
    OPT_JIFEN_EXCHANGE("/rujingyou-appbgapi/api/Integral/exchange"),                                                    //兑换积分优惠券
    OPT_GETMSG("/rujingyou-appbgapi/api/myCenter/selectMessage"),                                                       // 个人中心-查询消息  all
    OPT_DELETE_MSG("/rujingyou-appbgapi/api/myCenter/deleteSingleMessage"),                                             // 个人中心-删除消息  single
    OPT_MSG_DETAIL("/rujingyou-appbgapi/api/myCenter/selectSingleMessage"),                                             // 个人中心-消息详情  single
    OPT_FEEDBACK("/rujingyou-appbgapi/api/myCenter/addFeadback"),                                                       // 个人中心-意见反馈  single
    OPT_VERSION("/rujingyou-appbgapi/api/myCenter/appVersion"),                                                         // 个人中心-app版本号  single
    OPT_EXIT("/rujingyou-appbgapi/api/myCenter/exitLogin"),                                                             // 个人中心-app退出登录  single
    OPT_BASEINFO("/rujingyou-appbgapi/api/myCenter/selectBasicMessage"),                                                // 个人中心-显示基本信息  single
    OPT_EXCHANGE_EMAIL("/rujingyou-appbgapi/api/myCenter/editEmail"),                                                   // 修改邮箱地址  single
    OPT_EXCHANGE_PASS("/rujingyou-appbgapi/api/myCenter/editPwd"),                                                      // 修改密码  single
    OPT_GET_TOURIST("/rujingyou-appbgapi/api/myCenter/selectTourist") ,                                                 // 查询常用旅客  all
    OPT_ADD_TOURIST("/rujingyou-appbgapi/api/myCenter/addTourist"),                                                     // 添加常用旅客
    OPT_SINGLE_TOURIST("/rujingyou-appbgapi/api/myCenter/selectSingleTourist"),                                         // 查询单个常用旅客
    OPT_GET_COLLECTION("/rujingyou-appbgapi/api/myCenter/customerCollection"),                                          // 查询我的收藏、我的足迹
    OPT_DELETE_COLLECTION("/rujingyou-appbgapi/api/myCenter/deleteCustomerCollection"),                                 // 删除我的收藏、我的足迹
    OPT_ADD_COLLECTION("/rujingyou-appbgapi/api/product/collectProduct"),                                               // 收藏产品
    OPT_GET_ORDER("/rujingyou-appbgapi/api/order/myOrder"),                                                             // 查询我的订单all
    OPT_ORDER_DETAIL("/rujingyou-appbgapi/api/order/orderDetail"),                                                      // 订单详情single
    OPT_DO_BACK("/rujingyou-appbgapi/api/order/applyRefund"),                                                           // 申请退款
    OPT_GET_APPOINTMENT("/rujingyou-appbgapi/api/myCenter/myAppointment"),                                              // 查询我的预约
    OPT_DELETE_APPOINTMENT("/rujingyou-appbgapi/api/myCenter/deleteBookItem"),                                          // 删除预约
    OPT_GET_ITINERARY("/rujingyou-appbgapi/api/trip/selectOrderList"),                                                  // 查询行程单
    OPT_DELETE_ITINERARY("/rujingyou-appbgapi/api/trip/deleteTripById"),                                                // 删除行程单
    OPT_ITINERARY_DETAIL("/rujingyou-appbgapi/api/trip/selectSingleTripMessage"),                                       // 行程单详情
    OPT_SINGLE_COMMENT("/rujingyou-appbgapi/api/comment/commentEveryDayTrip"),                                          // 每天行程的评论
    /**
     * Constants without the OPT_ prefix, such as this one and the later UPORDERSTATUS and
     * BOOKITEM, are built and behave exactly like the others; the prefix has no effect.
     */
    ISCOMMENTTRIP("/rujingyou-appbgapi/api/comment/isCommentTrip"),                                                          // 查询是否评论过行程单
    OPT_ALL_COMMENT("/rujingyou-appbgapi/api/comment/commentTrip"),                                                     // 整个行程单的评分
    OPT_RECOMMEND_DETAIL("/rujingyou-appbgapi/api/recommen/recommenList"),                                              // 我的个人推荐详情
    /**
     * Same path as BOOKITEM further down, so two distinct constants reach one endpoint; they are
     * still unequal as enum values, so a switch or map keyed on OPT_SECOND_ORDER will not match a
     * request made with BOOKITEM, and changing one path leaves the other as it is.
     */
    OPT_SECOND_ORDER("/rujingyou-appbgapi/api/recommen/bookItem"),                                                      // 再次预约
    OPT_CANCEL_ORDER("/rujingyou-appbgapi/api/recommen/cancleBookItem"),                                                // 取消预约
    OPT_GRADE_DETAIL("/rujingyou-appbgapi/api/Integral/exchangeLog"),                                                   // 预约积分兑换记录详情
    OPT_COMMIT_ORDER("/rujingyou-appbgapi/api/order/addOrder"),                                                         // 先提交订单
    OPT_ORDER_TOURIST("/rujingyou-appbgapi/api/order/addOrderTourist"),                                                 // 再添加游客
    OPT_GET_PRICE("/rujingyou-appbgapi/api/product/productPrice"),                                                      // 获取产品价格
    OPT_CHECK_RULE("/rujingyou-appbgapi/api/Integral/reviewRule"),                                                      // 查询积分使用规则
    UPORDERSTATUS("/rujingyou-appbgapi/api/order/upOrderStatus"),                                                       // 修改订单状态
    /**
     * The query embeds JSON written with escaped Java quotes, so the runtime string reads
     * info={"languageCode":"zh_CN","type":0}; braces and quotes are not percent-encoded, and
     * appending more parameters needs an ampersand rather than a question mark.
     */
    SERVICEDETAIL("/rujingyou-appbgapi/api/share/serviceDetail?info={\"languageCode\":\"zh_CN\",\"type\":0}"),                                                // 注意事项
    /**
     * The info value is object text with unquoted keys and fixed numbers, productId 1 and dayNum
     * 2; any other product or day means building a new string, because getOpt returns this one as
     * is.
     */
    ROUTEDETAIL("/rujingyou-appbgapi/api/share/routeDetail?info={productId:1,dayNum:2}"),                                // 线路安排
    /**
     * Has single quotes and a Chinese value inside the query, unencoded, so whatever sends the
     * request must either encode the URL or accept raw non-ASCII characters.
     */
    RECOMMEDDETAIL("/rujingyou-appbgapi/api/share/recommedDetail?info={suggestContent:'推荐'}"),                          // 个人推荐的详情
    OPT_GET_APPOINTMENTDETAIL("/rujingyou-appbgapi/api/myCenter/appointDetail"),                                        // 查询我的预约产品的详情
    OPT_CHANGE_NAME("/rujingyou-appbgapi/api/myCenter/editNickName"),                                                   // 修改昵称
    OPT_CHANGE_ORDERMOBILE("/rujingyou-appbgapi/api/myCenter/editOfferMobile"),                                         // 修改订单接收电话
    OPT_CHANGE_HEADIMAGE("/rujingyou-appbgapi/api/myCenter/editPortrait2"),                                             // 修改头像
    BOOKITEM("/rujingyou-appbgapi/api/recommen/bookItem"),                                                              //个人推荐预约
    OPT_QUESTIONS("/rujingyou-appbgapi/api/myCenter/freQuestion") ,                                                     //查询常见的问题列表
    OPT_CHECK_APPOINTMENT("/rujingyou-appbgapi/api/recommen/isBooking"),                                                // 检测是否已经预约
    OPT_DELETE_TOURIST("/rujingyou-appbgapi/api/myCenter/deleteTourist"),                                               // 删除旅客
    OPT_EDIT_TOURIST("/rujingyou-appbgapi/api/myCenter/updteTourist"),                                                  // 编辑旅客
    OPT_GET_CARDTYPE("/rujingyou-appbgapi/api/myCenter/getCardType"),                                                   // 查询证件类型
    OPT_LANGUAGE("/rujingyou-appbgapi/api/language/selectLanguageList"),                                                //查询语言类型
    OPT_QUESTIONS_TYPE("/rujingyou-appbgapi/api/myCenter/getQuestionType"),                                             //查询常见问题类型
    OPT_DELETE_ORDER("/rujingyou-appbgapi/api/order/delOrder"),                                                         //删除订单
    OPT_ABOUTUS("/rujingyou-appbgapi/api/myCenter/getAboutUs"),                                                         //关于如荆游
    OPT_DELETE_RECORD("/rujingyou-appbgapi/api/file/deleteUploadRecord"),                                               // 删除提交记录
    OPT_DELETE_DRADEDETAIL("/rujingyou-appbgapi/api/Integral/deleteExchangeLog"),                                       // 删除积分兑换记录
    OPT_ORDER_ALIPAY("/rujingyou-appbgapi/api/order/alipaySignData"),                                                   // 获取支付宝信息
    OPT_ORDER_WECHATPAY("/rujingyou-appbgapi/api/order/tenpaySignData"),           //微信
    OPT_APP_EXCEPTION("/rujingyou-appbgapi/api/exception/appException"),                                                // app未知异常
    /**
     * The only path outside the /rujingyou-appbgapi/api tree; it ends in a question mark, so
     * appending a=1&b=2 gives /versionUpdate.do?a=1&b=2 directly, while appending ?a=1 would
     * produce a doubled question mark.
     */
    OPT_version("/versionUpdate.do?")
    ;

    /**
     * Assigned by every constructor and never changed afterwards, since no setter exists; it holds
     * the declared literal.
     */
    private String          opt;
    /**
     * Field initializers run before each constructor body, so these act as defaults: the
     * one-argument constructor keeps POST and 1, the two-argument one keeps a retry count of 1,
     * and only the three-argument one overrides both.
     */
    private RequestMethod   requestMethod   = RequestMethod.POST;
    private int             retryNumber     = 1;


    /**
     * Each method constant stores a name string equal to its own constant name, so
     * getRequestMethodName returns the same text as name(), for example POST gives "POST"; a new
     * constant must pass its matching upper-case name to keep that true.
     */
    public enum RequestMethod {
        POST("POST"),
        GET("GET") ;

        private String requestMethodName ;

        RequestMethod(String name) {
            this.requestMethodName = name ;
        }

        public String getRequestMethodName() {
            return this.requestMethodName ;
        }
    }


    /**
     * Every constant in the list is built here, so each gets POST and a retry count of 1.
     */
    ServerInterfaceDefinition(String url){
        this.opt = url;
    }

    /**
     * Replaces only the method; the retry count stays at the initializer value of 1, since this
     * body does not touch it.
     */
    ServerInterfaceDefinition(String url, RequestMethod requestMethod){
        this.opt            = url;
        this.requestMethod  = requestMethod ;
    }

    /**
     * Sets both method and retry count. Nothing bounds retryNumber, so 0 or a negative value is
     * stored as given.
     */
    ServerInterfaceDefinition(String url, RequestMethod requestMethod, int retryNumber){
        this.opt =url ;
        this.requestMethod = requestMethod ;
        this.retryNumber = retryNumber ;
    }

    /**
     * Returns the stored path exactly as declared, query fragments included; no base address or
     * encoding is applied here.
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Returns POST for every constant listed, because none passes a method and the initializer
     * default is POST.
     */
    public RequestMethod getRequestMethod() {
        return requestMethod ;
    }

    /**
     * Returns 1 for every constant listed, since none sets a retry count.
     */
    public int getRetryNumber() {
        return this.retryNumber;
    }
}
