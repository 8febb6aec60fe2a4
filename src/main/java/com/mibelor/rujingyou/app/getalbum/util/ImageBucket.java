/*
 * One album folder: its name, its image items and an item count.
 */
package com.mibelor.rujingyou.app.getalbum.util;

import java.util.List;

/**
 * 
 * 类描述：相册
 */
public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
