/*
 * Fills each grid cell from a category. The icon URL goes to ImageLoader with one default drawable
 * passed for both of its image arguments, and the category name goes into the label.
 */
package com.lanlelio.android.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ProductCategory;
import com.lanlelio.android.ui.adapter.ItemAdapter;
import com.lanlelio.android.util.ImageLoader;

/** The top categories' grid: icon and name. */
class CategoryAdapter extends ItemAdapter<ProductCategory> {

    CategoryAdapter(Context context) {
        super(context, R.layout.item_search_category);
    }

    @Override
    protected void bind(View row, ProductCategory item, int position) {
        // context is the field held by ItemAdapter.
        ImageLoader.loadImage((ImageView) row.findViewById(R.id.category_icon), item.getIcons(),
                R.drawable.default_1_big, R.drawable.default_1_big, context);
        ((TextView) row.findViewById(R.id.category_name)).setText(item.getCategoryName());
    }
}
