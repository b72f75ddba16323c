package com.fenrilio.helper.http.note;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Timeouts in seconds for one request class, instead of Http's allTimeout.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpTimeout {
    int connect();

    int read();

    int write();
}
