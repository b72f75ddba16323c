/*
 * Maps wheel rows to consecutive integers: row i holds minValue + i, and indexOf reverses this by
 * subtraction.
 */
package com.lc.qisen.pickerview;

/**
 * Wheel adapter over the whole numbers from minValue to maxValue, both included.
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Integer getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // A maxValue below minValue gives zero items, not a negative count; 1 to 12 gives 12.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public int indexOf(Integer o) {
        int index = o - minValue;
        // Values outside the range give -1; for example, 13 with 1 to 12.
        return index >= 0 && index < getItemsCount() ? index : -1;
    }
}
