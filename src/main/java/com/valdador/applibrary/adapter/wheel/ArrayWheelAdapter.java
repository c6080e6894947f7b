/*
 * Supplies a wheel picker with list items by count, by position, and by lookup through equals.
 */
package com.valdador.applibrary.adapter.wheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over a list of items.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        // A null list becomes an empty one, so the count is 0 instead of a crash.
        this.items = items != null ? items : new ArrayList<T>();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // An out-of-range index, such as -1 or the count itself, gives null instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
