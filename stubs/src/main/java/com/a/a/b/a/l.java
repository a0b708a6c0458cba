// Stand-in: Gson 2.8's TypeAdapterRuntimeTypeWrapper under its ProGuard name: writes a field's value,
// with the adapter of the value's own class where that is more specific than the field's.
package com.a.a.b.a;

import com.a.a.c.a_2;
import com.a.a.e;
import com.a.a.r;

import java.io.IOException;
import java.lang.reflect.Type;

@SuppressWarnings({"rawtypes", "unchecked"})
final class l {
    private final e gson;
    private final r delegate;
    private final Type type;

    l(e gson, r<?> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    void a(com.a.a.d.c writer, Object value) throws IOException {
        r chosen = delegate;
        if (value != null && type instanceof Class && value.getClass() != type) {
            r runtime = gson.a(a_2.a(value.getClass()));
            if (!(runtime instanceof ReflectiveTypeAdapterFactory.Adapter)
                    || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                chosen = runtime;
            }
        }
        chosen.a(writer, value);
    }
}
