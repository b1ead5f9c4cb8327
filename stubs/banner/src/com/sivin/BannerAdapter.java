// Stand-in for the sivin Banner (com.sivin): the banner's data, and how each page's image and the tips text
// are bound.
package com.sivin;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class BannerAdapter<T> {

    private final List<T> mDataList;

    public BannerAdapter(List<T> dataList) {
        this.mDataList = dataList;
    }

    protected abstract void bindTips(TextView tv, T bannerModel, int position);

    protected abstract void bindImage(ImageView imageView, T bannerModel, int position);

    int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    void selectTips(TextView tv, int position) {
        bindTips(tv, mDataList.get(position), position);
    }

    void setImageViewSource(ImageView imageView, int position) {
        bindImage(imageView, mDataList.get(position), position);
    }
}
