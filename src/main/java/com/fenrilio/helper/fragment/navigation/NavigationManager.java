/*
 * Switches a container among registered fragment classes in one transaction. The requested class
 * is added on first show or shown again, every other registered fragment that exists is hidden,
 * and the change is reported to the callback. Fragments are found by a tag equal to their class
 * name, so fragments the fragment manager restores are reused rather than created twice.
 */
package com.fenrilio.helper.fragment.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one of a fixed set of fragment classes in a container, creating each on first show and
 * hiding the others.
 */
public class NavigationManager {

    private final FragmentManager fragmentManager;
    private final int containerViewId;
    private final List<Class<?>> classes = new ArrayList<>();
    private OnNavigationChangeCallBack onNavigationChangeCallBack;

    /**
     * Package-private: instances come from NavigationManagerFactory.
     */
    NavigationManager(FragmentManager fragmentManager, int containerViewId) {
        this.fragmentManager = fragmentManager;
        this.containerViewId = containerViewId;
    }

    public void setOnNavigationChangeCallBack(OnNavigationChangeCallBack onNavigationChangeCallBack) {
        this.onNavigationChangeCallBack = onNavigationChangeCallBack;
    }

    public void addFragment(Class<?>... fragments) {
        classes.addAll(Arrays.asList(fragments));
    }

    public void show(Class<?> cls) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment shown = null;
        for (Class<?> each : classes) {
            Fragment fragment = fragmentManager.findFragmentByTag(each.getName());
            if (each.equals(cls)) {
                if (fragment == null) {
                    try {
                        // Needs a public no-argument constructor.
                        fragment = (Fragment) each.newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    transaction.add(containerViewId, fragment, each.getName());
                } else {
                    transaction.show(fragment);
                }
                shown = fragment;
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // Runs the transaction at once, so the callback sees the fragment attached; a class that
        // was not registered hides every fragment and reports null and -1.
        transaction.commitNowAllowingStateLoss();
        if (onNavigationChangeCallBack != null) {
            onNavigationChangeCallBack.onNavigationChange(shown, classes.indexOf(cls));
        }
    }
}
