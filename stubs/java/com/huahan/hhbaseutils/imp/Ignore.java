// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): marks a model field the JSON parser leaves alone.
package com.huahan.hhbaseutils.imp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
