// Stand-in: Gson 2.8's @JsonAdapter under its ProGuard name.
package com.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface b_2 {
    /** value: a TypeAdapter (com.a.a.r) or TypeAdapterFactory (com.a.a.s) class */
    Class<?> a();
}
