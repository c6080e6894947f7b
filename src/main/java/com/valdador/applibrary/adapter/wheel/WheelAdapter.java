package com.valdador.applibrary.adapter.wheel;

/**
 * Wheel adapter
 */
public interface WheelAdapter<T> {

	/**
	 * Gets items count
	 *
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * 获取item
	 *
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	T getItem(int index);

	/**
	 * Inverse of getItem: gives the index at which the item sits.
	 */
	int indexOf(T o);

}
