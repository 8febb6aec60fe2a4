/*
 * Grid adapter over a list of local image paths used to choose a picture. Each cell is a thumbnail
 * with a checkbox whose state comes from the static mSelectedImage list, so a previously chosen
 * path appears ticked. ChoosePicActivity writes the new choice into that same list.
 */
package com.mibelor.rujingyou.app.choosepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.getalbum.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：选头像的图片网格，已选中的图片打勾
 */
public class MyAdapter extends BaseAdapter {

	/** 选中的图片路径，与调用方共用：进来时是上次的选择，返回时第一个就是选中的图片 */
	public static List<String> mSelectedImage = new ArrayList<String>();

	private LayoutInflater inflater;
	private List<String> mDatas;

	public MyAdapter(Context context, List<String> mDatas) {
		this.inflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public String getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, and ViewHolder caches the two child views in the row's tag, so
		// findViewById runs only once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_album, null);
		}
		ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
		CheckBox cb_choice = ViewHolder.get(convertView, R.id.cb_choice);
		String path = getItem(position);
		// The image is decoded from disk on every bind. A null result shows the no-pictures
		// drawable, so a reused row never keeps another path's image.
		Bitmap bm = FileUtils.decodeFile(path, 200);
		if (bm != null) {
			iv_image.setImageBitmap(bm);
		} else {
			iv_image.setImageResource(R.drawable.plugin_camera_no_pictures);
		}
		// 只显示选中状态，点击由 GridView 处理
		cb_choice.setClickable(false);
		cb_choice.setChecked(mSelectedImage.contains(path));
		return convertView;
	}
}
