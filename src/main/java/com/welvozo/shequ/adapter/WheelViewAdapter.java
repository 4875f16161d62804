package com.welvozo.shequ.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
    public int getItemsCount();
    
    /**
     * Gets a wheel item view
     * @param index the item index
     * @param cachedView the old item to recycling, if possible
     * @param parent the parent ViewGroup
     * @return the item view
     */
    public View getItem(int index, View cachedView, ViewGroup parent);
  
    /**
     * Gets an empty item view
     * @param cachedView the old item to recycling, if possible
     * @param parent the parent ViewGroup
     * @return the empty item view
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * Register a DataSetObserver to listen for data changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister the previously registered DataSetObserver.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
