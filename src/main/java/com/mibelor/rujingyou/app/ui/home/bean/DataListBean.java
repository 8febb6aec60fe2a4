/*
 * One row type shared by many list screens, such as coupons, orders, insurance, points records and
 * feedback, as the section comments show. Because one class serves all of them, any single
 * instance fills only some fields and the rest stay null. dataList nests further DataListBean
 * rows. Apart from flag and isChecked, every field is a String or a list. toString prints nearly
 * every field but leaves out itemName, labelList and points.
 */
package com.mibelor.rujingyou.app.ui.home.bean;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;

import java.util.ArrayList;

public class DataListBean extends BaseResponse {
    private static final long serialVersionUID = 1;
    //我的优惠卷
    public String customerId;//客户编号
    public String productId;
    public String path;
    public String reason;
    //我的订单
    public String address;
    public String id;
    public String orderNo;//订单编号
    public String itemId;  //优惠券id
    public String itemName; //优惠券名称
    public String sendDate;//开始时间
    public String sendRange;//结束时间
    public String minPrice;//最低价格
    public String status;
    public String payStatus;//支付状态 0:未支付 1:已支付 2:已完成
    public String businessName;
    public String bookTime;
    public String orderTime;  //下单时间
    public String serviceOrgaName;
    public String orderMoney;
    public String createDate;//创建时间
    public String createUserId;//创建人ID
    public String name;
    public String type;
    public String updateDate;//修改时间
    public String languageCode;//语言代码
    public String order_num;

    /**
     * labelList holds LabelListBean entries, each with id, name and isValid; unlike themeList,
     * toString does not print it.
     */
    public ArrayList<LabelListBean> labelList;
    public ArrayList<ThemeListBean> themeList;

    public String price;
    public String eventTime;//线路出发时间
    public String travelDays;//出行天数
    public String classfiName;//类型名称
    public String productName;//产品名称
    public String icoPhone;
    public String content;//内容
    public String groupNo;
    public String title;
    public String isAutoSend;
    public String submitDate;
    public String isRead;
    public String lastName;
    public String idCode;
    public String fristName;
    public String gender;
    public String realName;//真实姓名
    public String cardType;
    public String isKeyUser;
    public String mobile;//电话
    public String isOnline;

    //保险
    public String adultPrice;
    public String dayNum;
    public String startDate;//开始日期
    /**
     * flag is a primitive int, so an absent value reads as 0 rather than null, and a 0 sent by the
     * server cannot be told apart from a missing one.
     */
    public int flag;

    public String newPoints;
    public String checkResult;
    /**
     * Starts as false on every new instance and, being a primitive boolean, never reads as null;
     * toString includes it.
     */
    public boolean isChecked = false;
    //积分记录
    public String lastPoints;
    /**
     * newPoints, lastPoints and points are strings like the other numeric fields, so they need
     * parsing before they are compared or added.
     */
    public String points;

    public String payType;//支付方式

    //用户反馈列表
    public String opertor;
    public String answer;
    public String question;

    public String opertor_id;

    /**
     * dataList has the same type as its owner, so one instance can act both as a page wrapper and
     * as a row; toString prints the nested rows through their own toString.
     */
    public ArrayList<DataListBean> dataList;

    @Override
    public String toString() {
        return "DataListBean{"
                + "dataList=" + dataList
                + ", themeList=" + themeList
                + ", price='" + price + '\''
                + ", status='" + status + '\''
                + ", path='" + path + '\''
                + ", eventTime='" + eventTime + '\''
                + ", id='" + id + '\''
                + ", travelDays='" + travelDays + '\''
                + ", classfiName='" + classfiName + '\''
                + ", productName='" + productName + '\''
                + ", minPrice='" + minPrice + '\''
                + ", icoPhone='" + icoPhone + '\''
                + ", serviceOrgaName='" + serviceOrgaName + '\''
                + ", sendDate='" + sendDate + '\''
                + ", content='" + content + '\''
                + ", groupNo='" + groupNo + '\''
                + ", title='" + title + '\''
                + ", languageCode='" + languageCode + '\''
                + ", customerId='" + customerId + '\''
                + ", isAutoSend='" + isAutoSend + '\''
                + ", submitDate='" + submitDate + '\''
                + ", createDate='" + createDate + '\''
                + ", isRead='" + isRead + '\''
                + ", createUserId='" + createUserId + '\''
                + ", sendRange='" + sendRange + '\''
                + ", lastName='" + lastName + '\''
                + ", idCode='" + idCode + '\''
                + ", fristName='" + fristName + '\''
                + ", gender='" + gender + '\''
                + ", realName='" + realName + '\''
                + ", type='" + type + '\''
                + ", cardType='" + cardType + '\''
                + ", updateDate='" + updateDate + '\''
                + ", isKeyUser='" + isKeyUser + '\''
                + ", mobile='" + mobile + '\''
                + ", isOnline='" + isOnline + '\''
                + ", adultPrice='" + adultPrice + '\''
                + ", name='" + name + '\''
                + ", productId='" + productId + '\''
                + ", dayNum='" + dayNum + '\''
                + ", orderMoney='" + orderMoney + '\''
                + ", payStatus='" + payStatus + '\''
                + ", startDate='" + startDate + '\''
                + ", flag=" + flag
                + ", businessName='" + businessName + '\''
                + ", address='" + address + '\''
                + ", itemId='" + itemId + '\''
                + ", newPoints='" + newPoints + '\''
                + ", reason='" + reason + '\''
                + ", lastPoints='" + lastPoints + '\''
                + ", orderNo='" + orderNo + '\''
                + ", checkResult='" + checkResult + '\''
                + ", isChecked=" + isChecked
                + ", bookTime='" + bookTime + '\''
                + ", orderTime='" + orderTime + '\''
                + ", payType='" + payType + '\''
                + ", opertor='" + opertor + '\''
                + ", order_num='" + order_num + '\''
                + ", answer='" + answer + '\''
                + ", question='" + question + '\''
                + ", opertor_id='" + opertor_id + '\''
                + '}';
    }
}
