/*
 * Supplies wheel item text from a list, choosing the label by each item's type; the count is
 * simply the list size.
 */
package com.lanlelio.android.mvp.ui.adapter;

import android.content.Context;

import com.lanlelio.android.mvp.model.bean.responsebean.CustomCityData;

import java.util.List;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    // items
    private List<T> items;

    /**
     * Constructor
     *
     * @param context the current context
     * @param items   the items
     */
    public ArrayWheelAdapter(Context context, List<T> items) {
        super(context);

        // Keeps the caller's list itself, so the count and the texts follow later changes to it.
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index, including a negative one, gives null instead of throwing.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            try {
                // CharSequence items are returned as they are, and the three CustomCityData types
                // give their province, city or county name; any other item, or one whose getter
                // throws, falls back to toString().
                if (item instanceof CharSequence) {
                    return (CharSequence) item;
                } else if (item instanceof CustomCityData) {
                    return ((CustomCityData) item).getProvinceName();
                } else if (item instanceof CustomCityData.CitysInfo) {
                    return ((CustomCityData.CitysInfo) item).getCityName();
                } else if (item instanceof CustomCityData.CountysInfo) {
                    return ((CustomCityData.CountysInfo) item).getCountyName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
