package com.mibelor.rujingyou.app.framework.contant;

/**
 * 常量
 */
public class Constants {

    /**
     * 城市列表按首字母分组的键，按此顺序读取并合并。
     */
    public static final String[] chars = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
}
