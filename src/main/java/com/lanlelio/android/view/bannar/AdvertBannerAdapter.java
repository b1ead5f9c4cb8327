/*
 * Stores a list of items and, for a position, hands the item to subclass hooks that fill a
 * RecyclerView or a tips TextView.
 */
package com.lanlelio.android.view.bannar;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

//抽象类
public abstract class AdvertBannerAdapter<T> {
    private List<T> mDataList;

    List<T> getDataList() {
        return mDataList;
    }

    public AdvertBannerAdapter(List<T> datas) {
        mDataList = datas;
    }

    /**
     * 重写，用以显示每个Item
     */
    public abstract void bindView(RecyclerView rvItemView, T data, int position);

    public abstract void bindTips(TextView tips, T date, int position);

    /**
     * 该方法，由外部调用，用以给Item绑定数据
     *
     * @param position
     */
    public void setViewSource(RecyclerView rvItemView, int position) {
        // position must be a valid index; List.get throws IndexOutOfBoundsException otherwise, and
        // a null list fails here.
        T t = mDataList.get(position);
        bindView(rvItemView, t, position);
    }

    public void selectTips(TextView tips, int position) {
        // A null or empty list skips binding and leaves the tips view unchanged; a non-empty list
        // still needs an in-range position.
        if (mDataList != null && mDataList.size() > 0) {
            T t = mDataList.get(position);
            bindTips(tips, t, position);
        }

    }
}
