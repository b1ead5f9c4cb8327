// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an item that tells its view type
// to BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
