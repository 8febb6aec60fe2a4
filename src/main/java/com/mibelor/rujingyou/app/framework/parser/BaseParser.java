/*
 * Defines a base for parsers that turn a response string into a BaseResponse subtype;
 * getParseResult runs the subclass's parse and wraps its result in a new DataHull.
 */
package com.mibelor.rujingyou.app.framework.parser;

import com.mibelor.rujingyou.app.framework.bean.BaseResponse;
import com.mibelor.rujingyou.app.framework.bean.DataHull;

public abstract class BaseParser<T extends BaseResponse> {

    public abstract T parse(String data);

    public DataHull<T> getParseResult(String data) {
        DataHull<T> ret = new DataHull<>();
        ret.dataEntry = parse(data);
        return ret;

    }

}
