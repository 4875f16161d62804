/*
 * Wheel adapter over a fixed array, counting its length and using plain TextView items.
 */
package com.welvozo.shequ.adapter;

import android.content.Context;

/**
 * Wheel adapter over an array: item i shows items[i].toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] mItems;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		mItems = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		T item = mItems[index];
		// A CharSequence element is shown as it is, so styled text keeps its styling.
		if (item instanceof CharSequence) {
			return (CharSequence) item;
		}
		// A null element gives null text, which getItem shows as empty.
		return item == null ? null : item.toString();
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}
}
