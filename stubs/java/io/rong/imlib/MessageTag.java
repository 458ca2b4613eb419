// Stand-in for the RongCloud IM library's message-type annotation (not on any registry): names a message class and how it is stored.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    /** the object name the message travels under, e.g. "HH:CustomMsg" */
    String value();

    int flag() default NONE;
}
