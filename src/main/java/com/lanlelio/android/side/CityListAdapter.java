/*
 * Holds the countries shown in a RecyclerView. Subclasses create and bind the rows and read each
 * country through getItem, and every change to the list redraws the whole list.
 */
package com.lanlelio.android.side;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Country list adapter; the subclass creates and binds the rows.
 */
public abstract class CityListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<City.CityItem> items = new ArrayList<>();

    /**
     * A null collection changes nothing and does not redraw; otherwise the countries are appended
     * after the current ones.
     */
    public void addAll(Collection<? extends City.CityItem> collection) {
        if (collection != null) {
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public City.CityItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
