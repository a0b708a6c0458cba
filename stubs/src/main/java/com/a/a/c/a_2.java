// Stand-in: Gson 2.8's TypeToken under its ProGuard name, handing on to com.google.gson.
package com.a.a.c;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class a_2<T> {
    private final TypeToken<T> token;

    private a_2(TypeToken<T> token) {
        this.token = token;
    }

    /** getRawType */
    public Class<? super T> a() {
        return token.getRawType();
    }

    /** getType */
    public Type b() {
        return token.getType();
    }

    /** get */
    public static a_2<?> a(Type type) {
        return new a_2<>(TypeToken.get(type));
    }
}
