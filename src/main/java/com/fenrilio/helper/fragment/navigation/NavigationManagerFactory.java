package com.fenrilio.helper.fragment.navigation;

import android.support.v4.app.FragmentActivity;

public class NavigationManagerFactory {

    /**
     * A manager for support fragments in the activity's container view.
     */
    public static NavigationManager createV4(FragmentActivity activity, int containerViewId) {
        return new NavigationManager(activity.getSupportFragmentManager(), containerViewId);
    }
}
