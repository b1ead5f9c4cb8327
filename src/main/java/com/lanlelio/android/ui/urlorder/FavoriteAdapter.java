/*
 * Binds each saved product into the shared product-grid cell through showProduct, with its
 * thumbnail, name and price; ProductAdapter uses the same cell layout.
 */
package com.lanlelio.android.ui.urlorder;

import android.content.Context;
import android.view.View;

import com.lanlelio.android.R;
import com.lanlelio.android.model.FavoriteProduct;
import com.lanlelio.android.ui.adapter.ItemAdapter;

/** The saved links' grid: each product's picture, name and price. */
class FavoriteAdapter extends ItemAdapter<FavoriteProduct> {

    FavoriteAdapter(Context context) {
        super(context, R.layout.item_product_grid);
    }

    @Override
    protected void bind(View row, FavoriteProduct item, int position) {
        showProduct(row, item.getThumbnail(), item.getProductName(), item.getPrice());
    }
}
