/*
 * Grid of theme tags that the user can toggle. Selection lives in isChice, with one entry per
 * position of the list given to the constructor. chiceState flips one entry and resetState clears
 * them all, and both then refresh the grid. getView applies that state: it marks the icon
 * selected, keeps selectedIds in step with the rows it binds, and passes the list to the callback
 * on every bind, so setOnResultCallBack must be called before the grid draws.
 */
package com.mibelor.rujingyou.app.ui.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.adapter.MyBaseAdapter;
import com.mibelor.rujingyou.app.framework.adapter.ViewHolder;
import com.mibelor.rujingyou.app.ui.home.bean.ThemeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：主题标签网格
 */

public class TotalGridAdapter extends MyBaseAdapter<ThemeListBean> {
    private String themeName;
    private ImageView iv_image;
    private TextView tv_item;
    //每个item的选中状态记录
    private boolean[] isChice;

    List<String> selectedIds;

    public TotalGridAdapter(Context context, List<ThemeListBean> themeList) {
        super(context);
        Log.i("hck",themeList.size()+"lenght");
        // isChice is sized once here, so the adapter must never show more items than themeList
        // held; a higher position throws ArrayIndexOutOfBoundsException in getView and chiceState.
        isChice=new boolean[themeList.size()];
        for(int i=0;i<themeList.size();i++){
            isChice[i]=false;
        }
        selectedIds=new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(ct, R.layout.item_gv_total, null);
        }

        themeName = getItem(position).themeName;
        iv_image = ViewHolder.get(view, R.id.iv_st);
        tv_item = ViewHolder.get(view, R.id.tv_st);

        // selectedIds only changes as rows are bound. A row's selection change reaches it only when
        // that row is drawn again.
        if (isChice[position]) {
            iv_image.setSelected(true);
            // The contains check keeps each themeId in the list only once, although the same row
            // is bound many times.
            if (!selectedIds.contains(getItem(position).themeId)) {
                selectedIds.add(getItem(position).themeId);
            }
        } else {
            iv_image.setSelected(false);
            selectedIds.remove(getItem(position).themeId);
        }

        tv_item.setText(themeName);
        // The same List instance is passed on every call, so the receiver sees later additions and
        // removals unless it copies the list.
        callback.onResultList(selectedIds);
        return view;
    }




    public void resetState(){
        for(int i=0;i<isChice.length;i++){
            isChice[i]=false;
        }
        notifyDataSetChanged();
    }

    /**
     * position must lie within the size given at construction. The refresh then updates selectedIds
     * through getView.
     */
    public void chiceState(int position){
        isChice[position]=!isChice[position];
        notifyDataSetChanged();
    }

    onResultCallback callback;
    public  void setOnResultCallBack(onResultCallback callBack){
        this.callback=callBack;
    }


    public interface onResultCallback{
        void onResultList(List<String> selectedIds);
    }

}
