/*
 * Shows one ordered product that arrives in the launching intent under the "product" extra: its
 * image, name, user product id, order date, price, count, SKU remark, status and remark, each
 * written into a view of the layout. onCreate sets the layout first so that showProduct can find
 * the views, then reads the extra and fills them. With no product it shows an error toast and
 * closes the screen.
 */
package com.lanlelio.android.ui.mypanli.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.util.DateUtils;
import com.lanlelio.android.util.ImageLoader;
import com.lanlelio.android.util.OrderStatusFormatter;
import com.lanlelio.android.util.UiUtils;

import java.text.DecimalFormat;

public class MessageDetailProductActivity extends BaseActivity {
    private Product product;

    /**
     * Assumes the id names a TextView in the current layout; the cast throws otherwise.
     */
    private void setTextById(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }

    private void showProduct() {
        if (product == null) {
            UiUtils.showToast(R.string.unknowErr);
            finish();
            return;
        }

        ImageLoader.loadImage((ImageView) findViewById(R.id.message_detail_product_img),
                product.getImage(), R.drawable.img_small_default, R.drawable.img_small_default, this);
        setTextById(R.id.message_detail_product_name, product.getProductName());
        setTextById(R.id.message_detail_product_id, product.getUserProductId());
        setTextById(R.id.message_detail_product_time, DateUtils.formatDate(product.getOrderDate()));
        // The number pattern for the price is read from a string resource rather than fixed in
        // code.
        setTextById(R.id.message_detail_product_price,
                new DecimalFormat(getString(R.string.decimal_format)).format(product.getPrice()));
        setTextById(R.id.message_detail_product_amount,
                getString(R.string.amount, product.getCount()));
        setTextById(R.id.message_detail_product_skuremark, product.getSkuRemark());
        setTextById(R.id.message_detail_product_status, OrderStatusFormatter.format(product.getStatus()));
        // A null or empty remark is replaced by a placeholder text, so this field is never left
        // blank.
        String remark = product.getRemark();
        if (TextUtils.isEmpty(remark))
            remark = getString(R.string.message_detail_product_remark_null);
        setTextById(R.id.message_detail_product_remark, remark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_message_detail_product, true);
        setTitleText(R.string.message_detail_product_title);

        // Must come after the layout is set, because showProduct looks up its views by id.
        product = (Product) getIntent().getSerializableExtra("product");
        showProduct();
    }
}
