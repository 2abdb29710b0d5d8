/*
 * Shows each array element as one wheel item: the count is the array's length, and an element's
 * text is the element itself when it is a CharSequence, otherwise String.valueOf of it.
 */
package cn.net.qualeza.inurse.wheel.adapters;

import android.content.Context;

/**
 * Wheel adapter over an array; each item shows its element's text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		T item = items[index];
		if (item instanceof CharSequence) {
			return (CharSequence) item;
		}
		// A null element is shown as the text "null".
		return String.valueOf(item);
	}
}
