/*
 * Support fragment that inflates layoutId() as its view and then fills its @BoundView fields from
 * that view.
 */
package com.fenrilio.helper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundViewHelper;

/**
 * Support fragment that shows layoutId() and binds its @BoundView fields to that view.
 */
public abstract class AppV4Fragment extends Fragment {

    protected abstract int layoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container; the fragment manager adds the view itself.
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are set only from this point on, so a subclass that overrides onViewCreated must
        // call super before using them.
        BoundViewHelper.boundView(this, view);
    }
}
