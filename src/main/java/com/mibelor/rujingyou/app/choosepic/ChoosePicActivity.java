/*
 * Shows every local image found by AlbumHelper in a grid and lets the user pick one. The pick is
 * not returned in an Intent. It goes through the static MyAdapter.mSelectedImage list, which is
 * cleared and given exactly that one path before the screen finishes with RESULT_OK, and the
 * caller reads it from there.
 */
package com.mibelor.rujingyou.app.choosepic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.getalbum.util.AlbumHelper;
import com.mibelor.rujingyou.app.getalbum.util.ImageBucket;
import com.mibelor.rujingyou.app.getalbum.util.ImageItem;
import com.mibelor.rujingyou.app.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：选一张本地图片做头像。选中的路径放在 MyAdapter.mSelectedImage，以 RESULT_OK 返回。
 */
public class ChoosePicActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private GridView gv_pics;
	private TextView tv_nodate;
	private MyAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_choosepic);
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		gv_pics = (GridView) findViewById(R.id.gv_pics);
		tv_nodate = (TextView) findViewById(R.id.tv_nodate);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.screens_choosepic_title);
		mTitleBar.setBack(true);

		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		List<String> paths = new ArrayList<String>();
		// Buckets are flattened into one path list in the order the helper returns them, so grid
		// positions index straight into this list.
		for (ImageBucket bucket : helper.getImagesBucketList(true)) {
			for (ImageItem item : bucket.imageList) {
				paths.add(item.imagePath);
			}
		}
		adapter = new MyAdapter(this, paths);
		gv_pics.setAdapter(adapter);
		// When the list is empty, the grid hides itself and shows tv_nodate instead.
		gv_pics.setEmptyView(tv_nodate);
		gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 只选一张
				MyAdapter.mSelectedImage.clear();
				MyAdapter.mSelectedImage.add(adapter.getItem(position));
				// No data Intent is attached, so the caller must read MyAdapter.mSelectedImage to
				// get the result.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

	@Override
	public void onClick(View v) {
	}
}
