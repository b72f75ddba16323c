// Stand-in for the RongCloud IM SDK: names a message type and says whether messages of it are kept.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Not kept in the conversation. */
    int NONE = 0;
    /** Kept in the conversation. */
    int ISPERSISTED = 1;
    /** Kept and counted as unread on the receiving side. */
    int ISCOUNTED = 3;

    String value();

    int flag() default ISCOUNTED;
}
