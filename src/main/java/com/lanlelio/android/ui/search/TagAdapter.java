package com.lanlelio.android.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.ProductTag;
import com.lanlelio.android.ui.adapter.ItemAdapter;

/** The tags of a category's results, one a cell of the tag row. */
class TagAdapter extends ItemAdapter<ProductTag> {

    TagAdapter(Context context) {
        super(context, R.layout.layout_search_tagview);
    }

    @Override
    protected void bind(View row, ProductTag item, int position) {
        ((TextView) row.findViewById(R.id.tag_text)).setText(item.getTagName());
    }
}
