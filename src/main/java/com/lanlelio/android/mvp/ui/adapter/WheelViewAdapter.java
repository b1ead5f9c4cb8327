package com.lanlelio.android.mvp.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface.
 */
public interface WheelViewAdapter {

    // Get view for item
    public View getItem(int index, View convertView, ViewGroup parent);

    // Get count of item
    public int getItemsCount();

    // Get empty view
    public View getEmptyItem(View convertView, ViewGroup parent);

    // Register an observer
    public void registerDataSetObserver(DataSetObserver observer);

    // Unregister observer
    public void unregisterDataSetObserver(DataSetObserver observer);

}
