// Stand-in: Gson 2.8's Excluder under its ProGuard name, handing on to com.google.gson's default one.
package com.a.a.b;

import com.google.gson.internal.Excluder;

import java.lang.reflect.Field;

public final class d {
    /** excludeClass */
    public boolean a(Class<?> clazz, boolean serialize) {
        return Excluder.DEFAULT.excludeClass(clazz, serialize);
    }

    /** excludeField */
    public boolean a(Field field, boolean serialize) {
        return Excluder.DEFAULT.excludeField(field, serialize);
    }
}
