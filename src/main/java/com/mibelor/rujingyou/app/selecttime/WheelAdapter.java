package com.mibelor.rujingyou.app.selecttime;

/**
 * 
 * 类描述：滚轮适配器
 */
public interface WheelAdapter {
    /** 
     *获取项目 
     * @return the count of wheel items 
     */  
    int getItemsCount();
      
    /** 
     * 获取 项目
     * @param index the item index 
     * @return the wheel item text 
     */  
    String getItem(int index);
      
    /** 
     * 获得最大项目长度
     * @return the maximum length of wheel item text
     */  
    int getMaximumLength();
}
