package com.lc.qisen.pickerview;

/**
 * Receives the dismissed object untyped; listeners must cast it themselves.
 */
public interface OnDismissListener {
	public void onDismiss(Object o);
}
