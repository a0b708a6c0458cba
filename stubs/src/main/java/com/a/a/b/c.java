// Stand-in: Gson 2.8's ConstructorConstructor under its ProGuard name, handing on to com.google.gson.
package com.a.a.b;

import com.a.a.c.a_2;
import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;

public final class c {
    private final ConstructorConstructor constructors =
            new ConstructorConstructor(Collections.<Type, InstanceCreator<?>>emptyMap());

    /** get */
    @SuppressWarnings("unchecked")
    public <T> h<T> a(a_2<T> type) {
        return constructors.get((TypeToken<T>) TypeToken.get(type.b()))::construct;
    }
}
