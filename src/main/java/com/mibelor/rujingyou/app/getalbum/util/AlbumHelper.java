/*
 * Reads every image path from the external MediaStore, newest modification first, and groups the
 * paths into ImageBucket objects by bucket id. init must supply a ContentResolver before the first
 * listing. The singleton caches the built list until a refresh is requested.
 */
package com.mibelor.rujingyou.app.getalbum.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * 类描述：从媒体库读出本地图片，按相册（文件夹）分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver cr;
	/** 相册列表，按媒体库中第一次出现的顺序 */
	private List<ImageBucket> bucketList;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * 方法描述：取相册列表
	 * @param refresh 为 true 时重新读取媒体库，否则用上次读到的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || bucketList == null) {
			bucketList = buildImagesBucketList();
		}
		return bucketList;
	}

	private List<ImageBucket> buildImagesBucketList() {
		// LinkedHashMap keeps buckets in first-seen order, which under the DESC sort puts the
		// folder with the newest image first.
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cur != null) {
			while (cur.moveToNext()) {
				String path = cur.getString(0);
				if (path == null) {
					continue;
				}
				String bucketId = cur.getString(1);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = path;
				bucket.imageList.add(item);
				// count grows together with imageList, so for buckets built here it equals the
				// list size.
				bucket.count++;
			}
			cur.close();
		}
		// A rebuild creates a new list, but until then the cached instance is handed out, so all
		// callers share it.
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
