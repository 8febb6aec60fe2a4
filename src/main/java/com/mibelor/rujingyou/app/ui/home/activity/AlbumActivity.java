/*
 * Shows every local photo in one grid so the user can pick up to three, or take a new photo with
 * the camera. Picked items live in the shared list Bimp.tempSelectBitmap, which the grid adapter
 * is also given, so adding to or removing from that list is what selecting means. After each
 * change, the "complete(n/3)" label in the title bar is rewritten. Tapping complete only finishes
 * the activity; the chosen items stay in the shared list for whoever reads it next.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.util.Bimp;
import com.mibelor.rujingyou.app.getalbum.adapter.AlbumGridViewAdapter;
import com.mibelor.rujingyou.app.getalbum.util.AlbumHelper;
import com.mibelor.rujingyou.app.getalbum.util.FileUtils;
import com.mibelor.rujingyou.app.getalbum.util.ImageBucket;
import com.mibelor.rujingyou.app.getalbum.util.ImageItem;
import com.mibelor.rujingyou.app.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements View.OnClickListener,
		AlbumGridViewAdapter.OnPhotoChoiceListener, AdapterView.OnItemClickListener {

	// 拍照请求码
	private static final int TAKE_PICTURE = 1;
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;

	// 完成按钮
	private TextView tv_right, tv;
	/*** 本地相册文件夹列表 */
	public static List<ImageBucket> contentList;

	/**
	 * Decoded in setContentLayout. Being public and static, it is readable by other classes and is
	 * replaced each time this activity is created.
	 */
	public static Bitmap noPicturesBitmap;

	public static Bitmap addPicBitmap;
	private String name;
	private AlbumHelper helper;
	/*** 数据列表 */
	private ArrayList<ImageItem> dataList;
	private File file;
	private Intent intent;

	long maxTime = 0;
	@ViewInject(R.id.mTitleBar)
	TitleBar mTitleBar;
	String imageUrl;

	 /**
	  * Any "data.broadcast.action" broadcast makes the grid redraw from its current data and the
	  * shared selection list.
	  */
	 BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 刷新图片
				gridImageAdapter.notifyDataSetChanged();

			}
		};
	@Override
	public void setContentLayout() {
		setContentView(R.layout.plugin_camera_album);

		// Registered here and unregistered in onDestroy. The two must stay paired, since
		// unregisterReceiver throws if the receiver was never registered.
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, filter);
		
		noPicturesBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.plugin_camera_no_pictures);

		addPicBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);

		// Fills the @ViewInject fields, such as mTitleBar, which initView uses straight away.
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// 取出所有图片
		contentList = helper.getImagesBucketList(false);
		// Flattens all folders into one list in folder order. For example, folders of 3 and 5
		// photos give 8 grid items.
		dataList = new ArrayList<ImageItem>();
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}

		mTitleBar.setTitle(R.string.uploadpic);
		mTitleBar.setTitleRight(R.string.complete);
		mTitleBar.setBack(true);
		// 完成
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		findViewById(R.id.tv_right).setOnClickListener(this);

		intent = getIntent();

		gridView = (GridView) findViewById(R.id.myGrid);
		// The adapter gets the same list object as Bimp.tempSelectBitmap, so changes made here
		// appear on its next redraw.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
				Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		// 相册照片被选取
		gridImageAdapter.setOnPhotoChoiceListener(this);
		gridView.setOnItemClickListener(this);
		tv = (TextView) findViewById(R.id.myText);

		// The text view is shown instead of the grid when there are no images.
		gridView.setEmptyView(tv);
		// With two photos picked, for example, the label ends in "(2/3)".
		tv_right.setText(getResources().getString(R.string.complete) + "("
				+ Bimp.tempSelectBitmap.size() + "/3)");
		isShowOkBt();
	}

	/**
	 * 
	 * 方法描述：完成
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// Finishing is how the choice is confirmed; the selection is left in
			// Bimp.tempSelectBitmap.
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 拍照
	 */
	private void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// The result comes back to onActivityResult under TAKE_PICTURE.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		 switch (requestCode) {
		 case TAKE_PICTURE:
		 // A photo is kept only if the user confirmed it and fewer than three items are selected.
		 // A cancelled shot, or one taken when the list is full, is dropped.
		 if (Bimp.tempSelectBitmap.size() < 3 && resultCode ==

		 RESULT_OK)
		 {
		 String fileName = String.valueOf(System.currentTimeMillis());
		 // Without an output URI, the camera app returns a small bitmap in the "data" extra, which
		 // is what is read here.
		 Bitmap bm = (Bitmap) data.getExtras().get("data");
		 FileUtils.saveBitmap(bm, fileName);
		
		 ImageItem takePhoto = new ImageItem();
		 // The path is built as SDPATH + name + ".JPEG" and must agree with the file that
		 // saveBitmap writes for the same name.
		 takePhoto.imagePath = FileUtils.SDPATH + fileName + ".JPEG";
		 takePhoto.setBitmap(bm);
		 Bimp.tempSelectBitmap.add(takePhoto);
		 }
		 break;
		 default:
		 break;
		 }

	}

	/**
	 * Returns whether the item was selected. onPhotoChoice uses that answer to decide whether the
	 * "limit reached" toast is needed.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);
			tv_right.setText(getResources().getString(R.string.complete) + "("
					+ Bimp.tempSelectBitmap.size() + "/3)");
			return true;
		}
		return false;
	}

	/**
	 * Rewrites the count label from the current list size. It runs after changes and in onRestart,
	 * so picks made on other screens show up.
	 */
	public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() > 0) {

			tv_right.setText(getResources().getString(R.string.complete) + "("
					+ Bimp.tempSelectBitmap.size() + "/3)");
		} else {
			tv_right.setText(getResources().getString(R.string.complete) + "("
					+ Bimp.tempSelectBitmap.size() + "/3)");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onRestart() {
		// Refreshes the count when the user comes back to this screen.
		isShowOkBt();
		super.onRestart();
	}

	/**
	 * 相册照片被选取
	 */
	@Override
	public void onPhotoChoice(int position, boolean isChecked,
			CheckBox cb_photo_choice, ArrayList<ImageItem> selectedDataList,
			ArrayList<ImageItem> dataList) {
		// When three are already picked, the checkbox is cleared. If the tapped item was one of
		// the three it is removed, leaving two; if not, the toast reports the limit and nothing is
		// added.
		if (Bimp.tempSelectBitmap.size() >= 3) {
			// 已选满3张

			cb_photo_choice.setChecked(false);
			if (!removeOneData(dataList.get(position))) {

				Toast.makeText(AlbumActivity.this, R.string.only_choose_num,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			if (isChecked) {
				// The contains check keeps the same item from being added twice.
				if (!selectedDataList.contains(dataList.get(position))) {
					Bimp.tempSelectBitmap.add(dataList.get(position));
				}
				tv_right.setText(getResources().getString(R.string.complete)
						+ "(" + Bimp.tempSelectBitmap.size() + "/3)");
			} else {
				// Removing an item that is not in the list leaves the list unchanged.
				Bimp.tempSelectBitmap.remove(dataList.get(position));
				tv_right.setText(getResources().getString(R.string.complete)
						+ "(" + Bimp.tempSelectBitmap.size() + "/3)");
			}
			isShowOkBt();
		}

	}

	/**
	 * GridView点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转到拍照界面页面
		if (position == 0) {
			// Grid position 0 opens the camera, but only while fewer than three items are picked.
			if (Bimp.tempSelectBitmap.size() >= 3) {
				showToast(getResources().getString(R.string.cameraremind));

			} else {
			 photo();
			}

		}
	}

	protected void refreshFile(String name, File file) {
		try {
			// Adds the file to the MediaStore under the given name. If the file is missing, the
			// error is printed and the scan broadcast below is still sent.
			MediaStore.Images.Media.insertImage(getContentResolver(),
					file.getAbsolutePath(), name, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		Intent scannerIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(file));
		sendBroadcast(scannerIntent);
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}
}
