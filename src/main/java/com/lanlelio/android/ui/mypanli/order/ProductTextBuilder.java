/*
 * Builds text made only of icon spans, the warning icon before the prohibit icon; the text is
 * empty when neither flag is set.
 */
package com.lanlelio.android.ui.mypanli.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.lanlelio.android.R;
import com.lanlelio.android.model.Product;
import com.lanlelio.android.util.UiUtils;

/** A product's warning marks (heavy overweight, forbidden) as pictures of the given size in dp. */
class ProductTextBuilder {
    static SpannableStringBuilder buildProductTags(Context context, Product product, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (product.isIsHeavyOverweight()) {
            appendIcon(context, builder, R.drawable.icon_ship_warning, size);
        }
        if (product.isIsForbidden()) {
            appendIcon(context, builder, R.drawable.icon_ship_prohibit, size);
        }
        return builder;
    }

    private static void appendIcon(Context context, SpannableStringBuilder builder, int drawableRes, int size) {
        Drawable icon = context.getResources().getDrawable(drawableRes);
        // The size is in dp and is turned into pixels so the icons keep their physical size on any
        // density; both bounds are set because a drawable with empty bounds draws nothing.
        int px = UiUtils.dip2px(context, size);
        icon.setBounds(0, 0, px, px);
        int start = builder.length();
        // Two characters per icon: the first is replaced by the picture and the second stays as a
        // gap, so two icons make four characters with spans at 0 and 2.
        builder.append("  ");
        builder.setSpan(new ImageSpan(icon), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
