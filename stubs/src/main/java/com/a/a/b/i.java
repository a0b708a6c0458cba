// Stand-in: Gson 2.8's Primitives under its ProGuard name, handing on to com.google.gson.
package com.a.a.b;

import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public final class i {
    /** isPrimitive */
    public static boolean a(Type type) {
        return Primitives.isPrimitive(type);
    }
}
