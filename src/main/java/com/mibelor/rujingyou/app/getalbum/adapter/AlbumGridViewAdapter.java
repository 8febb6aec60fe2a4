/*
 * Feeds the album GridView. Cell 0 is a fixed camera icon with its checkbox hidden; cell n shows
 * dataList item n-1, decoded at up to 200px, with a checkbox reflecting membership in
 * selectedDataList. The adapter never changes either list itself: checkbox clicks go to the
 * OnPhotoChoiceListener, which decides whether to add or remove the item.
 */
package com.mibelor.rujingyou.app.getalbum.adapter;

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
import com.mibelor.rujingyou.app.getalbum.util.ImageItem;

import java.util.ArrayList;

/**
 * 
 * 类描述：相册网格。第 0 格是拍照入口，后面依次是 dataList 的图片，每张带一个选择框。
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedDataList;
	private OnPhotoChoiceListener listener;

	public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedDataList) {
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	public void setOnPhotoChoiceListener(OnPhotoChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Adds one cell for the camera entry, so an empty dataList still shows one cell.
		return dataList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : dataList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, so the code below resets the image, checkbox visibility, checked
			// state and click listener on every call.
			convertView = inflater.inflate(R.layout.item_album, null);
		}
		ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
		final CheckBox cb_choice = ViewHolder.get(convertView, R.id.cb_choice);
		if (position == 0) {
			// 拍照入口，点击由 GridView 的 item 点击处理
			iv_image.setImageResource(R.drawable.icon_addpic_unfocused);
			cb_choice.setVisibility(View.GONE);
			return convertView;
		}
		final int index = position - 1;
		ImageItem item = dataList.get(index);
		// Decodes from disk on every bind; a missing or undecodable file shows the placeholder
		// instead.
		Bitmap bm = FileUtils.decodeFile(item.imagePath, 200);
		if (bm != null) {
			iv_image.setImageBitmap(bm);
		} else {
			iv_image.setImageResource(R.drawable.plugin_camera_no_pictures);
		}
		cb_choice.setVisibility(View.VISIBLE);
		// contains relies on equals, which ImageItem does not override, so the selection must hold
		// the same ImageItem objects as dataList.
		cb_choice.setChecked(selectedDataList.contains(item));
		cb_choice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// A CheckBox has already toggled itself when onClick runs, so isChecked is the
					// state after the tap.
					listener.onPhotoChoice(index, cb_choice.isChecked(), cb_choice, selectedDataList, dataList);
				}
			}
		});
		return convertView;
	}

	/**
	 * 选择框被点击；position 是 dataList 的下标
	 */
	public interface OnPhotoChoiceListener {
		void onPhotoChoice(int position, boolean isChecked, CheckBox cb, ArrayList<ImageItem> selectedDataList,
				ArrayList<ImageItem> dataList);
	}
}
