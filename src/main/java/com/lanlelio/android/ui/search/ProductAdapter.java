package com.lanlelio.android.ui.search;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.CommonProductModel;
import com.lanlelio.android.ui.adapter.ItemAdapter;

/** A paged grid of products (search results, a shop's products): picture, name and price. */
public class ProductAdapter extends ItemAdapter<CommonProductModel> {
    /** Whether the server has a page after the last one received. */
    private boolean hasNext = true;

    public ProductAdapter(Context context) {
        super(context, R.layout.item_product_grid);
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    @Override
    protected void bind(View row, CommonProductModel item, int position) {
        showProduct(row, item.getThumbnail(), item.getProductName(), item.getPrice());
    }
}
