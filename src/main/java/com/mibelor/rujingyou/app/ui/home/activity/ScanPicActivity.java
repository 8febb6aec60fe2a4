/*
 * Shows server images full-screen in a ViewPager. The comma-separated "img" extra is split once
 * into imgs, which both the adapter and the "current/total" counter read. The pager opens at "ID",
 * and a tap on any image closes the activity.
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
import com.mibelor.rujingyou.app.framework.application.SoftApplication;

/**
 * 全屏查看账单图片："img" 是逗号分隔的服务器图片路径，从第 "ID" 张开始；点击图片关闭
 */
public class ScanPicActivity extends BaseActivity {

    private ViewPager vp_pics;
    private TextView tv_index;
    private String[] imgs;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_scanpic);
        vp_pics = (ViewPager) findViewById(R.id.vp_pics);
        tv_index = (TextView) findViewById(R.id.tv_index);
    }

    @Override
    public void initView() {
        // For "a.jpg,b.jpg,c.jpg" this gives three pages. A trailing comma adds no empty page,
        // because String.split drops trailing empty strings.
        imgs = getIntent().getStringExtra("img").split(",");
        vp_pics.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(ScanPicActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every page sends its clicks to onClick, which finishes the activity whichever
                // view was tapped.
                iv.setOnClickListener(ScanPicActivity.this);
                // The image is loaded by path each time a page is created. Pages the pager
                // destroys far from the current one are loaded again when revisited.
                SoftApplication.softApplication.loadUrl(iv, imgs[position]);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_pics.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int startPosition = getIntent().getIntExtra("ID", 0);
        vp_pics.setCurrentItem(startPosition);
        // The counter is written directly for the start page rather than waiting on
        // onPageSelected.
        showIndex(startPosition);
    }

    private void showIndex(int position) {
        // The position is 0-based, hence the +1: the first of three images reads "1/3".
        tv_index.setText((position + 1) + "/" + imgs.length);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
