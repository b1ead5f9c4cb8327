/*
 * Binds each self-purchased product to a row, loading its picture with the small default image for
 * both fallback slots and filling in the text fields.
 */
package com.lanlelio.android.ui.mypanli.selfproduct;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.SelfProduct;
import com.lanlelio.android.ui.mypanli.ItemListAdapter;
import com.lanlelio.android.util.ImageLoader;

/** The rows of the self-purchased products list: picture, name, status, count and tracking number. */
class SelfProductAdapter extends ItemListAdapter<SelfProduct> {

    SelfProductAdapter(Activity activity) {
        super(activity, R.layout.item_self_product);
    }

    @Override
    protected void bind(View row, SelfProduct product, int position) {
        ImageLoader.loadImage((ImageView) row.findViewById(R.id.self_product_img), product.getSelfProPicture(),
                R.drawable.img_small_default, R.drawable.img_small_default, context);
        setText(row, R.id.self_product_name, product.getSelfProName());
        setText(row, R.id.self_product_status, product.getStatuStr());
        // The count is the format argument of the amount string resource, not shown as a bare
        // number.
        setText(row, R.id.self_product_count, context.getString(R.string.amount, product.getSelfProNum()));
        // The tracking number is shown as given, without a label.
        setText(row, R.id.self_product_tracking, product.getTrackingNo());
    }
}
