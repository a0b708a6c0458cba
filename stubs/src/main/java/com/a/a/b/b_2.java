// Stand-in: Gson 2.8's $Gson$Types under its ProGuard name, handing on to com.google.gson.
package com.a.a.b;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

public final class b_2 {
    /** canonicalize */
    public static Type d(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    /** resolve */
    public static Type a(Type context, Class<?> contextRawType, Type toResolve) {
        return $Gson$Types.resolve(context, contextRawType, toResolve);
    }
}
