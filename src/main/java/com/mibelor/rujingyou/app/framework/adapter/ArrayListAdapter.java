/*
 * Base list adapter that keeps its items in a list that is never null, so getCount is 0 rather
 * than failing before any data arrives. Subclasses supply getView and get an inflater bound to the
 * Activity.
 */
package com.mibelor.rujingyou.app.framework.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类只实现 getView。getList() 返回的就是当前数据，不会为 null。
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected Activity          mContext;
    protected LayoutInflater    inflater;
    protected BitmapUtils       bitmapUtils;
    private List<T>             mList = new ArrayList<T>();

    public ArrayListAdapter(Activity context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 保留传入的列表本身，null 当作空列表。
     */
    public void setList(List<T> list) {
        // The caller's list is kept, not copied, so later edits to it appear after
        // notifyDataSetChanged. This method does not call notifyDataSetChanged itself.
        this.mList = list == null ? new ArrayList<T>() : list;
    }
}
