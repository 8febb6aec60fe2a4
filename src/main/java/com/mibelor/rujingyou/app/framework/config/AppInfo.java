/*
 * Plain holder of client identity, version, channel, API account and server address values: every
 * field is public and mutable, with no logic, so any code holding an instance reads and writes
 * them directly.
 */
package com.mibelor.rujingyou.app.framework.config;

public class AppInfo {
    public String   imei;                       // 客户端编码
    public String   appKey;                     // 客户端AppKey
    public String   uid;                        // 登录成功返回的UID
    public String   imsi;                       // 移动用户识别码sim
    public String   ver;                        // 版本
    /**
     * Numeric version code kept beside the string ver; nothing here keeps the two in step.
     */
    public int      appVersionCode;
    public String   sourceId;                   // 渠道编号
    public String   os;                         // 操作系统
    public String   osVersion;                  // 系统版本号
    public String   crc;                        // 校验编码
    public String   api_user;                   // Api接口账号
    public String   api_pwd;                    // Api接口密码
    public String   serverAddress;              // 服务器地址
}
