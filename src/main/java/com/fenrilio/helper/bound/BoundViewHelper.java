/*
 * Assigns each @BoundView field of the owner and its superclasses the view that root holds under
 * the annotation's id. It can also register the owner as that view's click listener.
 */
package com.fenrilio.helper.bound;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @BoundView fields of an owner (activity, fragment, view holder) from a view tree.
 */
public class BoundViewHelper {

    public static void boundView(Object owner, View root) {
        // Stops at the first class whose name starts with android., so framework and
        // support-library classes are not scanned.
        for (Class<?> cls = owner.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BoundView boundView = field.getAnnotation(BoundView.class);
                if (boundView == null) {
                    continue;
                }
                View view = root.findViewById(boundView.value());
                try {
                    field.setAccessible(true);
                    // An id missing from root sets the field to null rather than leaving its
                    // earlier value.
                    field.set(owner, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (boundView.isClick() && view != null && owner instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) owner);
                }
            }
        }
    }
}
