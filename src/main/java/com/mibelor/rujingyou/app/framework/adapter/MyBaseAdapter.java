/*
 * Base adapter whose item list is set by the caller and may be null. getCount treats null as
 * empty, so an adapter without data shows no rows.
 */
package com.mibelor.rujingyou.app.framework.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器基类，子类只实现 getView。列表与调用者共用，可以为 null。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context   ct;
    private List<T>     itemList;

    public MyBaseAdapter(Context ct) {
        this.ct = ct;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItemList() {
        return itemList;
    }

    public void setItemList(List<T> itemList) {
        // No notifyDataSetChanged happens here; the caller triggers the refresh.
        this.itemList = itemList;
    }
}
