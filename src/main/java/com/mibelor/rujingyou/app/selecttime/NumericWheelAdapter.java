/*
 * Supplies a wheel with consecutive integers, where index i shows minValue + i. For example, (1,
 * 12) gives 12 items from "1" to "12", and the maximum length is that of the longer bound's text.
 */
package com.mibelor.rujingyou.app.selecttime;

/**
 * 
 * 类描述：数字滚轮适配器，显示 min 到 max 的整数
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return Integer.toString(minValue + index);
    }

    @Override
    public int getMaximumLength() {
        return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
    }
}
