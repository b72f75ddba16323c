package com.fenrilio.helper.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Settings of the helper library, read from the Application class at start-up: width and scale
 * give the design width that ScaleScreenHelperFactory scales from, log turns request logging on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppInit {
    boolean initialize() default false;

    boolean log() default false;

    String name() default "";

    float scale() default 1.0f;

    int width() default 720;
}
