/*
 * Pages full-screen through the bitmaps in the shared static list Bimp.tempSelectBitmap, starting
 * at the index passed as "ID", with a "current/total" counter. GridAdapter draws the same list.
 * Deleting removes the current entry from that shared list, so every screen reading it sees the
 * change. The pager is then rebuilt around the new size, and the activity closes once no image is
 * left.
 */
package com.mibelor.rujingyou.app.ui.home.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.framework.util.Bimp;
import com.mibelor.rujingyou.app.widget.TitleBar;

/**
 * 预览已选的本地图片（Bimp.tempSelectBitmap），从第 "ID" 张开始；右上角删除当前这张
 */
public class GalleryActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private ViewPager vp_pics;
	private TextView tv_index;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_gallery);
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		vp_pics = (ViewPager) findViewById(R.id.vp_pics);
		tv_index = (TextView) findViewById(R.id.tv_index);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.screens_preview);
		mTitleBar.setBack(true);
		mTitleBar.setTitleRight(R.string.screens_delete);
		mTitleBar.setOnRightclickListener(this);
		// Keeps the counter in step with swipes. It is registered before showPics, so it is
		// already in place when the first page is set.
		vp_pics.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		showPics(getIntent().getIntExtra("ID", 0));
	}

	/**
	 * 重新设置适配器并翻到 position（删除后页数变了）
	 */
	private void showPics(int position) {
		// A fresh adapter is created on every call, so after a deletion the pager reads the new
		// list size instead of keeping pages for removed entries.
		vp_pics.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return Bimp.tempSelectBitmap.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GalleryActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp_pics.setCurrentItem(position);
		// The counter is set directly rather than waiting for the page-change listener to report
		// the starting page.
		showIndex(position);
	}

	private void showIndex(int position) {
		tv_index.setText((position + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

	/**
	 * 删除当前图片，删完就关闭
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			int position = vp_pics.getCurrentItem();
			// Only removes when the pager's index is still inside the list.
			if (position < Bimp.tempSelectBitmap.size()) {
				Bimp.tempSelectBitmap.remove(position);
			}
			if (Bimp.tempSelectBitmap.isEmpty()) {
				finish();
			} else {
				// Stays on the same index, or steps back one if the last image was removed. With 3
				// images, deleting index 2 leaves 2, so the pager shows index min(2, 1) = 1, which
				// reads as "2/2".
				showPics(Math.min(position, Bimp.tempSelectBitmap.size() - 1));
			}
			break;
		}
	}
}
