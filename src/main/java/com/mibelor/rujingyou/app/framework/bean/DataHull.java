/*
 * Wrapper that a parser returns. requestNetWork reads only dataEntry and treats null as a failed
 * request.
 */
package com.mibelor.rujingyou.app.framework.bean;

/**
 * 解析结果的外壳，dataEntry 为解析出的对象，解析失败时为 null。
 */
public class DataHull<T extends BaseResponse> {

    public T dataEntry;
}
