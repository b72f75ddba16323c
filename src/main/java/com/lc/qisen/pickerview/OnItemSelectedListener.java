package com.lc.qisen.pickerview;

/**
 * Reports the newly selected item by its index, not by value.
 */
public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
