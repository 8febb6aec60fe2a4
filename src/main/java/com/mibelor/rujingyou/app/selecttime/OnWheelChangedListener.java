package com.mibelor.rujingyou.app.selecttime;

/**
 * 
 * 类描述：改变事件
 */
public interface OnWheelChangedListener {
    /**
     * 改变
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
