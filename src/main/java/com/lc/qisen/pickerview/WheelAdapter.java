/*
 * Generic item source for a wheel: the item at an index, the item count, and the index of a given
 * item.
 */
package com.lc.qisen.pickerview;

public interface WheelAdapter<T> {

	public T getItem(int index);

	public int getItemsCount();
	
	public int indexOf(T o);
}
