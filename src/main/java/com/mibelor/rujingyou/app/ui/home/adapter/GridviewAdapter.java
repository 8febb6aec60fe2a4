/*
 * Thumbnail grid for a record's server image paths. Each cell loads its path into the image view
 * through SoftApplication, and clicks are left to the owning view.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ArrayListAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.framework.application.SoftApplication;

import java.util.Arrays;

/**
 * 账单记录里的图片缩略图，数据是服务器图片路径；点击由调用方处理
 */
public class GridviewAdapter extends ArrayListAdapter<String> {

    public GridviewAdapter(Activity context) {
        super(context);
    }

    public void setList(String[] imgs) {
        // Wraps the array in a fixed-size list backed by it and hands that list to the inherited
        // setList(List).
        setList(Arrays.asList(imgs));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_image, null);
        }
        ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
        // Reloads on every call, because a recycled view still holds the previous cell's image.
        SoftApplication.softApplication.loadUrl(iv_image, getItem(position));
        return convertView;
    }
}
