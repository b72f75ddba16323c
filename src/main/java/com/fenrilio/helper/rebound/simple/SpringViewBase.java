package com.fenrilio.helper.rebound.simple;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Drives a view from a spring through the listener a subclass creates.
 */
public abstract class SpringViewBase {

    protected View view;

    protected Spring spring;

    public SpringViewBase(View view, Spring spring) {
        this.view = view;
        this.spring = spring;
        spring.addListener(createSpringListener());
    }

    protected abstract SimpleSpringListener createSpringListener();
}
