/*
 * One album image: its path, plus a Bitmap that is either set directly or decoded lazily from the
 * path at up to 800px and then reused.
 */
package com.mibelor.rujingyou.app.getalbum.util;

import android.graphics.Bitmap;

/**
 * 
 * 类描述：相册中的一张图片
 */
public class ImageItem {
  /** 本地文件路径 */
  public String imagePath;
  private Bitmap bitmap;

  /**
   * 取预览图：拍照得到的图直接用，否则第一次调用时从 imagePath 解码（缩小）后保存。
   */
  public Bitmap getBitmap() {
    if (bitmap == null && imagePath != null) {
      bitmap = FileUtils.decodeFile(imagePath, 800);
    }
    return bitmap;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }
}
