/*
 * Base for wheel adapters that show text. A subclass supplies getItemsCount and getItemText, and
 * getItem makes or reuses an item view, finds its TextView and fills it. The item and text
 * resource ids decide how the view is made and where the text goes; the setters change them for
 * views made afterwards. setTextSize overrides the size on every item filled.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base wheel adapter whose items are text: each item is a view inflated from an item layout
 * (or a plain TextView), and the text of getItemText(index) goes into its TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/** Item resource meaning "no layout: the item is a plain TextView made here". */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/** Text resource meaning "the item view itself is the TextView". */
	protected static final int NO_RESOURCE = 0;
	/**
	 * Size in sp of the plain TextView made when there is no item layout.
	 */
	private static final int DEFAULT_TEXT_SIZE = 24;

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected int miItemResourceId;
	protected int miItemTextResourceId;
	/** Text size in sp; 0 keeps the size the item layout gives. */
	private int miTextSize = 0;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		mContext = context;
		miItemResourceId = itemResource;
		miItemTextResourceId = itemTextResource;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The text of the item at index.
	 */
	protected abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		miItemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		miItemTextResourceId = itemTextResourceId;
	}

	public void setTextSize(int textSize) {
		miTextSize = textSize;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Out-of-range indexes give no view, so getItemText is only asked for 0 up to the count
		// minus one.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = cachedView;
		// A cached view is reused as it is, even if the resource ids changed after it was made.
		if (view == null) {
			if (miItemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				TextView tv = new TextView(mContext);
				tv.setGravity(Gravity.CENTER);
				tv.setLines(1);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
				view = tv;
			} else {
				view = mInflater.inflate(miItemResourceId, parent, false);
			}
		}
		// An item layout without the named TextView keeps the text empty.
		TextView tv = null;
		// With NO_RESOURCE and an inflated layout that is not a TextView, tv stays null and the
		// item shows no text.
		if (miItemTextResourceId == NO_RESOURCE && view instanceof TextView) {
			tv = (TextView) view;
		} else if (miItemTextResourceId != NO_RESOURCE) {
			tv = (TextView) view.findViewById(miItemTextResourceId);
		}
		if (tv != null) {
			CharSequence text = getItemText(index);
			tv.setText(text == null ? "" : text);
			// Example: setTextSize(18) gives every filled item 18 sp, even the plain TextViews
			// made at 24 sp; 0 or less leaves each view's size as it was made.
			if (miTextSize > 0) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, miTextSize);
			}
		}
		return view;
	}

	/**
	 * The wheel shows no empty items, so there is nothing to make here.
	 */
	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		return cachedView;
	}

	/**
	 * The items never change once set, so no observer is ever told anything.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
