package com.lc.qisen.pickerview;

import java.util.ArrayList;

/**
 * Wheel adapter over a list of items; the wheel shows each item's toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
