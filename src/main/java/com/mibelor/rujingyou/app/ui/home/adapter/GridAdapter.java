/*
 * Backs the image-picker grid with the shared static list Bimp.tempSelectBitmap, which
 * GalleryActivity also pages through. The count is the list size plus one trailing "add" cell, and
 * the add cell disappears once MAX_NUM images are chosen. Tapping a cell's delete mark removes
 * that image from the shared list and calls OnDelChoiceListener. The adapter does not refresh
 * itself, so the listener is where the grid gets redrawn.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.framework.util.Bimp;
import com.mibelor.rujingyou.app.getalbum.util.ImageItem;

/**
 * 上传账单的图片格子：Bimp.tempSelectBitmap 里的图片，后面跟一个"添加"格（满 3 张时不显示）。
 * 每张图片右上角的删除标记把它从已选中删掉。
 */
public class GridAdapter extends BaseAdapter {

    private static final int MAX_NUM = 3;
    private LayoutInflater inflater;
    private OnDelChoiceListener onDelChoiceListener;

    public GridAdapter(Activity context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnDelChoiceListener(OnDelChoiceListener onDelChoiceListener) {
        this.onDelChoiceListener = onDelChoiceListener;
    }

    @Override
    public int getCount() {
        int size = Bimp.tempSelectBitmap.size();
        // With 2 images this returns 3: two images plus the add cell at index 2. With 3 or more
        // images it returns the size, so no add cell appears.
        return size >= MAX_NUM ? size : size + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell, which has no image behind it.
        return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_image, null);
        }
        ImageView iv_image = ViewHolder.get(convertView, R.id.iv_image);
        TextView tv_del = ViewHolder.get(convertView, R.id.tv_del);
        // Only true when the count included the add cell, since otherwise positions stop at size -
        // 1.
        if (position == Bimp.tempSelectBitmap.size()) {
            // "添加"格，点击由 GridView 处理
            iv_image.setImageResource(R.drawable.icon_addpic_unfocused);
            // Hidden explicitly because a recycled view may still show the mark from an image
            // cell.
            tv_del.setVisibility(View.GONE);
            return convertView;
        }
        final ImageItem item = Bimp.tempSelectBitmap.get(position);
        iv_image.setImageBitmap(item.getBitmap());
        tv_del.setVisibility(View.VISIBLE);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object, not by position, so the entry this cell was bound to is
                // removed even if the list has changed since binding.
                Bimp.tempSelectBitmap.remove(item);
                if (onDelChoiceListener != null) {
                    onDelChoiceListener.onDelChoice();
                }
            }
        });
        return convertView;
    }

    /**
     * 删除了一张图片
     */
    public interface OnDelChoiceListener {
        void onDelChoice();
    }
}
