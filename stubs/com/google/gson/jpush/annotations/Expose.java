/*
 * Replacement for the Gson annotation that the JPush SDK repackages
 * (com.google.gson.jpush.annotations.Expose), not Gson itself: marks a field that JSON reads and
 * writes when the Gson is built with GsonBuilder.a().
 */
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
}
