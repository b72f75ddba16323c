package com.fenrilio.helper.bound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to the view with the given id when the owner's layout is set. With isClick the
 * owner, if it is a View.OnClickListener, becomes the view's click listener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BoundView {
    int value();

    boolean isClick() default false;
}
