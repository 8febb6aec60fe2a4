/*
 * ImageView that shows a default drawable and then asks the shared BitmapUtils to load a URL into
 * it with that library's default display settings.
 */
package com.mibelor.rujingyou.app.framework.cacheimage;

import android.content.Context;
import android.widget.ImageView;

import com.mibelor.rujingyou.app.framework.application.SoftApplication;

/**
 * 加载网络图片的 ImageView：先显示默认图，加载完成后替换。
 */
public class NetWorkImageView extends ImageView {

    public NetWorkImageView(Context context) {
        super(context);
    }

    /**
     * @param isCache 调用者都传 true；图片总是经过 BitmapUtils 的内存缓存
     */
    public void loadBitmap(String url, int defaultResId, boolean isCache) {
        setImageResource(defaultResId);
        SoftApplication.softApplication.bitmapUtils.display(this, url);
    }
}
