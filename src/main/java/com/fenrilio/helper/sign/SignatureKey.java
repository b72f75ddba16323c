/*
 * Runtime type annotation holding an expected key string; @Inherited lets subclasses share a
 * parent's value, and the default applies when none is given.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SignatureKey {
    String value() default "6b82ab8abf7b468c6c7fd0b83befef69";
}
