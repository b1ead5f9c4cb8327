package com.lanlelio.android.ui.common;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.RecommendProduct;
import com.lanlelio.android.ui.adapter.ItemAdapter;

/** A topic's products: picture, name and price. */
class RecommendProductAdapter extends ItemAdapter<RecommendProduct> {
    /** Whether the topic's header row sits above the products. */
    private boolean hasHeader;

    RecommendProductAdapter(Context context) {
        super(context, R.layout.item_product_grid);
    }

    void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    protected void bind(View row, RecommendProduct item, int position) {
        showProduct(row, item.getProductImg(), item.getProductName(), item.getPrice());
    }
}
