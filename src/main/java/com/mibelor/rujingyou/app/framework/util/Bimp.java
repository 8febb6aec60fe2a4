/*
 * Holds the album images picked so far in one static list shared across screens.
 */
package com.mibelor.rujingyou.app.framework.util;

import com.mibelor.rujingyou.app.getalbum.util.ImageItem;

import java.util.ArrayList;

/**
 * 相册中已选择的图片（调用者限制最多 3 张）。
 */
public class Bimp {

    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
