/*
 * Builds a looping image banner with a row of page dots and three buttons that open other screens.
 * It is as wide as the screen and, unless a height is given, as tall as it is wide. setData or
 * setPostData fills the image list; the adapter reports Integer.MAX_VALUE pages and maps page n to
 * image n % size, while the page listener redraws the dots for that image. A Handler message
 * repeats every TIME ms to advance the pager, scroll callbacks re-arm it when none is pending, and
 * stopChangeImg cancels it. ViewUtils.inject binds the annotated views and click methods, so it
 * must run after inflation and before init.
 */
package com.mibelor.rujingyou.app.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;
import com.mibelor.rujingyou.app.framework.cacheimage.NetWorkImageView;
import com.mibelor.rujingyou.app.framework.util.CommonUtil;
import com.mibelor.rujingyou.app.framework.util.DensityUtil;
import com.mibelor.rujingyou.app.framework.util.LogUtil;
import com.mibelor.rujingyou.app.framework.util.NetworkAvailableUtils;
import com.mibelor.rujingyou.app.framework.util.StringUtil;
import com.mibelor.rujingyou.app.ui.home.activity.HomeDetailActivity;
import com.mibelor.rujingyou.app.ui.home.activity.JiFenActivity;
import com.mibelor.rujingyou.app.ui.home.activity.MyOrderActivity;
import com.mibelor.rujingyou.app.ui.home.activity.UploadBillActivity;
import com.mibelor.rujingyou.app.ui.home.activity.ViewPagerDetailActivity;
import com.mibelor.rujingyou.app.ui.main.bean.PicListBean;
import com.mibelor.rujingyou.app.ui.main.bean.ProductHotListBean;
import com.mibelor.rujingyou.app.ui.manager.UIManager;

import java.util.ArrayList;
import java.util.List;

public class MyViewPager extends LinearLayout {
	@ViewInject(R.id.subViewPager)
	private CustomViewPager subViewPager;
	private RelativeLayout.LayoutParams img_param;
	private List<String> mImgList;
	@ViewInject(R.id.ll_points)
	private LinearLayout ll_points;// 轮播图的导航条.
	private MyPagerAdapter pagerAdapter;
	/**
	 * Next page the timer tick moves to; each tick shows it and then adds one, and onPageSelected
	 * overwrites it with the page the pager lands on.
	 */
	private int currentItem = 0;// 总页面位置自增变量,在不断的手势导致页面移动是使用的变量
	/**
	 * Only messages with this what value keep the loop alive; any other value clears the pending
	 * ticks.
	 */
	private int START_MSG_WHAT = 0;// 自动自增的消息区分
	private Activity mContext;
	/**
	 * 0 means no height was given, and init then uses the screen width.
	 */
	private int mHeight = 0;
	/**
	 * Null until setPostData stores beans, and kept in the same order as the image list so page
	 * index i picks bean i.
	 */
	private List<PicListBean> mPhotoBeans;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity or this cast throws; it is later used to start the other
		// screens.
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this, true);
		ViewUtils.inject(this);
		init();
	}

	public MyViewPager(Context context) {
		super(context);
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this, true);
		ViewUtils.inject(this);
		init();
	}

	public MyViewPager(Context context, int height) {
		super(context);
		mContext = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.home_haeder_view, this, true);
		ViewUtils.inject(this);
		// Set before init so the given height, not the screen width, sizes the pager.
		mHeight = height;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		pagerAdapter = new MyPagerAdapter();
		// 通过代码修改控件的布局参数,值加图片的宽,高赋值
		img_param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int width = DensityUtil.getScreenWidth(mContext);
		// With no height the banner is square, e.g. a screen 1080 px wide gives a pager 1080 by
		// 1080.
		if (mHeight == 0) {
			mHeight = width;
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, mHeight);
		subViewPager.setLayoutParams(param);

		// Three empty paths give three placeholder pages and dots before real data arrives; each
		// page's URL is then just SoftApplication.imgUrl, with banner_default passed as the
		// default image.
		List<String> temp_list = new ArrayList<String>();
		temp_list.add("");
		temp_list.add("");
		temp_list.add("");
		setData(temp_list);
		subViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int poistion) {
				// Keeps the raw page number, e.g. 7, so the timer continues from here; the modulo
				// below turns it into the dot index, 7 % 3 = 1.
				currentItem = poistion;

				if (mImgList != null && !mImgList.isEmpty()) {
					poistion %= mImgList.size();
				}
				// The dots are rebuilt on every selection, one per image, with only the current
				// one selected.
				ll_points.removeAllViews();
				for (int x = 0; x < mImgList.size(); x++) {
					View view = View.inflate(mContext, R.layout.point, null);
					ImageView iv = (ImageView) view.findViewById(R.id.iv_point);
					if (poistion == x) {
						iv.setImageResource(R.drawable.point_selected);
					} else {
						iv.setImageResource(R.drawable.point_unselected);
					}
					ll_points.addView(view);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Re-arms the timer only if no tick is pending, so a swipe after stopChangeImg
				// starts the loop again.
				startChangeImg();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				startChangeImg();
			}
		});
	}

	public void setData(List<String> img_list) {
		// A null or empty list is ignored, leaving the current images, dots and adapter as they
		// are; this also keeps the adapter's modulo from dividing by zero.
		if (img_list == null || img_list.isEmpty()) {
			return;
		}
		// The first dot starts selected, matching page 0.
		ll_points.removeAllViews();
		mImgList = img_list;
		for (int x = 0; x < img_list.size(); x++) {
			View view = View.inflate(mContext, R.layout.point, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_point);
			if (x == 0) {
				iv.setImageResource(R.drawable.point_selected);
			} else {
				iv.setImageResource(R.drawable.point_unselected);
			}
			ll_points.addView(view);
		}

		// Setting the adapter again rebuilds the pages from the new list and shows page 0, so the
		// automatic step starts again from there.
		currentItem = 0;
		subViewPager.setAdapter(pagerAdapter);
		startChangeImg();
	}

	public void setPostData(ArrayList<PicListBean> beans) {
		List<PicListBean> shown = new ArrayList<PicListBean>();
		List<String> images = new ArrayList<String>();
		for (PicListBean bean : beans) {
			// Only beans with a non-empty picPhone become pages, and only they are kept for the
			// clicks, so page i opens bean i; if none has one, the old images and beans stay.
			// beans must not be null.
			if (StringUtil.isNotNull(bean.picPhone)) {
				images.add(bean.picPhone);
				shown.add(bean);
				LogUtil.log("==" + bean.picPhone);
			}
		}
		if (!images.isEmpty()) {
			mPhotoBeans = shown;
		}
		setData(images);
	}

	@OnClick(R.id.btn_order)
	public void turnToDingDan(View v) {
		// Opens the order screen without the network check the other two buttons make.
		UIManager.turnToAct(mContext,MyOrderActivity.class,null);
	}
	
	@OnClick(R.id.btn_jifen)
	public void turnToJiFen(View v) {
		// Opens the points screen only when a network is available, otherwise shows a short toast;
		// the upload button below works the same way.
		if(NetworkAvailableUtils.isNetworkAvailable(mContext)) {
			UIManager.turnToAct(mContext,JiFenActivity.class,null);
		}else {
			Toast.makeText(mContext, getResources().getString(R.string.network_is_not_available), Toast.LENGTH_SHORT).show();
		}
	}
	
	@OnClick(R.id.btn_upload)
	public void turnToShangChuan(View v) {
		if(NetworkAvailableUtils.isNetworkAvailable(mContext)) {
			UIManager.turnToAct(mContext,UploadBillActivity.class,null);
		}else {
			Toast.makeText(mContext, getResources().getString(R.string.network_is_not_available), Toast.LENGTH_SHORT).show();
		}
	}

	public void stopChangeImg() {
		// Removing the pending message ends the loop, since each tick schedules the next; a later
		// scroll or setData starts it again.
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
	 * setData and startChangeImg; it posts to the looper of the thread that builds the view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == START_MSG_WHAT) {
				// Scheduling the next tick first keeps the loop running. The pager then moves to
				// currentItem and the counter steps on: 0, 1, 2 on successive ticks. After a swipe
				// to page 5, the next tick stays on 5 and the one after moves to 6.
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
			// The huge count lets the pager keep moving forward; instantiateItem folds every
			// position back into the image list.
			return Integer.MAX_VALUE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Page 7 with three images uses image 1; a negative remainder is shifted up by the
			// list size to the matching index.
			int index = position % mImgList.size();
			final int nowPosition = index < 0 ? index + mImgList.size() : index;

			NetWorkImageView iv = new NetWorkImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (mHeight == 0) {
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setLayoutParams(img_param);
			}

			// Each path is appended to SoftApplication.imgUrl, and banner_default is passed as the
			// default image.
			iv.loadBitmap(SoftApplication.imgUrl + mImgList.get(nowPosition), R.drawable.banner_default, true);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkAvailableUtils.isNetworkAvailable(mContext)) {
						// Clicks do nothing until setPostData has stored beans. nowPosition is
						// already below the image count, so the modulo leaves it unchanged and
						// picks the bean at the image's index.
						if (!CommonUtil.isListEmpty(mPhotoBeans)) {
							// A product id opens the product detail with a new ProductHotListBean
							// holding only that id; without one, the whole picture bean goes to
							// ViewPagerDetailActivity.
							if (mPhotoBeans.get(nowPosition % mImgList.size()).puductId != null) {
								//去详情
								Bundle extras = new Bundle();
								ProductHotListBean bean = new ProductHotListBean();
								bean.id = mPhotoBeans.get(nowPosition % mImgList.size()).puductId;
								extras.putSerializable("bean",bean);
								UIManager.turnToAct(mContext, HomeDetailActivity.class, extras);
							} else {
								Bundle extras = new Bundle();
								extras.putSerializable("bean", mPhotoBeans.get(nowPosition % mImgList.size()));
								UIManager.turnToAct(mContext, ViewPagerDetailActivity.class, extras);
							}
						}
					} else {
						Toast.makeText(mContext, getResources().getString(R.string.network_is_not_available), Toast.LENGTH_SHORT).show();
					}
				}
			});

			// The page is added to the container and returned as the key that isViewFromObject
			// compares and destroyItem removes.
			container.addView(iv);
			return iv;
		}
	}
}
