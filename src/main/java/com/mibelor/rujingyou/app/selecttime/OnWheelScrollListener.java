package com.mibelor.rujingyou.app.selecttime;

/**
 * 
 * 类描述：滚动停止监听
 */
public interface OnWheelScrollListener {
    /**
     * 开始滚动
     * @param wheel
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动停止
     * @param wheel
     */
    void onScrollingFinished(WheelView wheel);
}
