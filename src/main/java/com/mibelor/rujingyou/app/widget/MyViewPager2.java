/*
 * Shows a looping image banner with page dots, as wide as the screen and, unless a height is
 * given, half as tall. setData or setPostData fills the path list; the adapter reports
 * Integer.MAX_VALUE pages and maps page n to image n % size, while the page listener redraws the
 * dots for that image. A Handler message repeats every TIME ms to move the pager to currentItem
 * and step it on. Scroll callbacks re-arm it and stopChangeImg cancels it. The pages show images
 * only and set no click listener.
 */
package com.mibelor.rujingyou.app.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.cacheimage.NetWorkImageView;
import com.mibelor.rujingyou.app.framework.util.DensityUtil;
import com.mibelor.rujingyou.app.framework.util.LogUtil;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.home.bean.LoopPictureListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播背景图, 第二种
 *
 */
public class MyViewPager2 extends LinearLayout {
	@ViewInject(R.id.subViewPager)
	private CustomViewPager subViewPager;
	private RelativeLayout.LayoutParams img_param;
	private List<String> mImgList;
	@ViewInject(R.id.ll_points)
	private LinearLayout ll_points;// 轮播图的导航条.
	private MyPagerAdapter pagerAdapter;
	/**
	 * Next page the timer tick moves to; onPageSelected overwrites it with the page the pager
	 * lands on.
	 */
	private int currentItem = 0;// 总页面位置自增变量,在不断的手势导致页面移动是使用的变量
	private int START_MSG_WHAT = 0;// 自动自增的消息区分
	private Activity mContext;
	private int mHeight = 0;
	private List<LoopPictureListBean> mPhotoBeans;

	public MyViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity or this cast throws.
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view2, this, true);
		ViewUtils.inject(this);
		init();
	}

	public MyViewPager2(Context context) {
		super(context);
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view2, this, true);
		ViewUtils.inject(this);
		init();
	}

	public MyViewPager2(Context context, int height) {
		super(context);
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view2, this, true);
		ViewUtils.inject(this);
		// Set before init so the given height, not half the screen width, sizes the pager.
		mHeight = height;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		pagerAdapter = new MyPagerAdapter();
		// 通过代码修改控件的布局参数,值加图片的宽,高赋值
		img_param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int width = DensityUtil.getScreenWidth(mContext);
		if (mHeight == 0) {
			// With no height, a screen 1080 px wide gives a pager 1080 by 540.
			mHeight = width/2;
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, mHeight);
		subViewPager.setLayoutParams(param);

		// Three empty paths give three placeholder pages and dots until real data is set.
		List<String> temp_list = new ArrayList<String>();
		temp_list.add("");
		temp_list.add("");
		temp_list.add("");
		setData(temp_list);
		subViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int poistion) {
				// Keeps the raw page number so the timer continues from it; the modulo below gives
				// the dot index, e.g. 7 % 3 = 1.
				currentItem = poistion;

				if (mImgList != null && !mImgList.isEmpty()) {
					poistion %= mImgList.size();
				}
				ll_points.removeAllViews();
				for (int x = 0; x < mImgList.size(); x++) {
					View view = View.inflate(mContext, R.layout.point, null);
					ImageView iv = (ImageView) view.findViewById(R.id.iv_point);
					// The current dot uses landian and every other dot uses point_selected.
					if (poistion == x) {
						iv.setImageResource(R.drawable.landian);
					} else {
						iv.setImageResource(R.drawable.point_selected);
					}
					ll_points.addView(view);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				startChangeImg();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				startChangeImg();
			}
		});
	}

	public void setData(List<String> img_list) {
		// A null or empty list is ignored, leaving the old images in place and keeping the
		// adapter's modulo from dividing by zero.
		if (img_list == null || img_list.isEmpty()) {
			return;
		}
		ll_points.removeAllViews();
		mImgList = img_list;
		for (int x = 0; x < img_list.size(); x++) {
			View view = View.inflate(mContext, R.layout.point, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_point);
			if (x == 0) {
				iv.setImageResource(R.drawable.landian);
			} else {
				iv.setImageResource(R.drawable.point_selected);
			}
			ll_points.addView(view);
		}

		// currentItem is not reset here, so the next tick goes to page currentItem; for example,
		// 10 with four images shows image 2.
		subViewPager.setAdapter(pagerAdapter);
		startChangeImg();
	}

	public void setPostData(ArrayList<LoopPictureListBean> beans) {
		// All beans are stored, including those without a path, while only non-empty paths become
		// images. If none has a path, setData keeps the old images even though the beans are
		// replaced. beans must not be null.
		mPhotoBeans = beans;
		List<String> images = new ArrayList<String>();
		for (LoopPictureListBean bean : beans) {
			if (StringUtil.isNotNull(bean.paths)) {
				images.add(bean.paths);
				LogUtil.log("==" + bean.paths);
			}
		}
		setData(images);
	}
	
	public void stopChangeImg() {
		// Removing the pending message ends the loop, since each tick schedules the next.
		if (handler.hasMessages(START_MSG_WHAT)) {
			handler.removeMessages(START_MSG_WHAT);
		}
	}

	public void startChangeImg() {
		// The pending check keeps at most one tick queued, however often the scroll callbacks call
		// this.
		if (!handler.hasMessages(START_MSG_WHAT)) {
			handler.sendEmptyMessageDelayed(START_MSG_WHAT, TIME);
		}
	}

	/**
	 * A field initializer runs before the constructor body, so this Handler exists when init calls
	 * setData and startChangeImg.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == START_MSG_WHAT) {
				// Scheduling the next tick first keeps the loop going; the pager then moves to
				// currentItem and the counter steps on by one.
				handler.sendEmptyMessageDelayed(START_MSG_WHAT, TIME);
				subViewPager.setCurrentItem(currentItem);
				currentItem+=1;
			} else {// 如果是其他的消息，一律停止自动滚动
				handler.removeMessages(START_MSG_WHAT);
			}
		}
	};

	public static final int TIME = 3000;

	/**
	 * ViewPager的适配器
	 * 
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// The huge count lets the pager keep moving forward; instantiateItem folds each
			// position back into the list.
			return Integer.MAX_VALUE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Page 7 with three images uses image 1; a negative remainder is shifted up by the
			// list size.
			int nowPosition = position % mImgList.size();
			if (nowPosition < 0) {
				nowPosition += mImgList.size();
			}

			NetWorkImageView iv = new NetWorkImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (mHeight == 0) {
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setLayoutParams(img_param);
			}

			// Each path is appended to SoftApplication.imgUrl, and banner_default is passed as the
			// default image.
			iv.loadBitmap(SoftApplication.imgUrl + mImgList.get(nowPosition), R.drawable.banner_default, true);
			// The returned page is the key that isViewFromObject compares and destroyItem removes.
			container.addView(iv);
			return iv;
		}
	}
}
