package com.fenrilio.helper.fragment.navigation;

/**
 * Told which fragment NavigationManager shows: the fragment and its position in addFragment.
 */
public interface OnNavigationChangeCallBack {
    void onNavigationChange(Object tag, int position);
}
