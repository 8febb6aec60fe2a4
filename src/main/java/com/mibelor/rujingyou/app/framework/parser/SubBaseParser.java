/*
 * Parses a flat JSON response into an instance of the class given at construction, using fastjson.
 * Any parse exception is logged and yields null, so callers must check for null.
 */
package com.mibelor.rujingyou.app.framework.parser;

import com.alibaba.fastjson.JSON;
import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.framework.util.LogUtil;

/**
 * 通用解析器：返回的 JSON 是平铺的（errCode、msg 和数据字段在同一层），直接解析成指定的类。
 */
public class SubBaseParser<T extends BaseResponse> extends BaseParser<T> {

    private Class<T> clazz;

    public SubBaseParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * 解析失败返回 null。
     */
    @Override
    public T parse(String data) {
        try {
            return JSON.parseObject(data, clazz);
        } catch (Exception e) {
            LogUtil.log("解析失败: " + e);
            return null;
        }
    }
}
