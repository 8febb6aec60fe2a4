/*
 * Pager adapter over a fixed list of ready-made page views. The pager adds and removes those same
 * instances rather than building new ones, and each view serves as its own page key.
 */
package com.mibelor.rujingyou.app.welcome;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器：每页是已经设好图片的 View（imageIDs 与页面一一对应，这里不再用它）
 */
public class NewSplashAdapter extends PagerAdapter {

    private List<View> pages;

    public NewSplashAdapter(List<View> pages, int[] imageIDs) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position, which gives the same view as object since pages holds one view per
        // position.
        container.removeView(pages.get(position));
    }
}
