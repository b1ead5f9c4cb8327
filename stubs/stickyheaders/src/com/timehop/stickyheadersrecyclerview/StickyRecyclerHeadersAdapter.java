// Stand-in for sticky-headers-recyclerview (com.timehop.stickyheadersrecyclerview) on androidx: the
// adapter side, giving each position a header id (items with the same id share one header) and the
// header's ViewHolder.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /** The header id of the item at this position; a negative id means the item has no header. */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
