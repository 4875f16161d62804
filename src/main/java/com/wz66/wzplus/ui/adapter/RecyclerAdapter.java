/*
 * Base adapter holding the row list that subclasses read through getItem and count through
 * getItemCount; setDataSet replaces the list and addDataSet appends to it in place.
 */
package com.wz66.wzplus.ui.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class RecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Starts as an immutable empty list, so addDataSet with items before setDataSet throws
     * UnsupportedOperationException.
     */
    List<T> mList = Collections.emptyList();

    RecyclerAdapter() {}

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setDataSet(List<T> list) {
        mList = list;
    }

    public void addDataSet(List<T> list) {
        // Appends to the list given to setDataSet, so that list must accept additions.
        mList.addAll(list);
    }

    public T getItem(int i) {
        return mList.get(i);
    }
}
