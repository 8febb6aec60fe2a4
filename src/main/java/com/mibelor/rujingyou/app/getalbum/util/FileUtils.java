/*
 * Stores and loads image files on external storage. saveBitmap writes a JPEG at quality 90 under
 * SDPATH. decodeFile decodes a scaled-down Bitmap in two passes: bounds first, then pixels.
 */
package com.mibelor.rujingyou.app.getalbum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * 类描述：图片文件读写
 */
public class FileUtils {

	/** 拍照图片的保存目录，以 / 结尾 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/rujingyou/photo/";

	/**
	 * 方法描述：把图片存为 SDPATH + name + ".JPEG"
	 * @param bm
	 * @param name
	 */
	public static void saveBitmap(Bitmap bm, String name) {
		try {
			File dir = new File(SDPATH);
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法描述：按 2 的倍数缩小解码，使长边不超过 maxSize；解码失败返回 null
	 * @param path
	 * @param maxSize
	 */
	public static Bitmap decodeFile(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the long side fits: 3000x2000 with maxSize 200 steps through
		// 3000, 1500, 750, 375 and 187, so sample ends at 16. An unreadable file leaves the bounds
		// at -1, so sample stays 1 and the second decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
