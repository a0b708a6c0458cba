// Stand-in: Gson 2.8's Gson under its ProGuard name. It asks the project's own factories in com.a.a.b.a
// (SqlDate, SqlTime, then ReflectiveTypeAdapterFactory for plain objects) and hands strings, numbers,
// booleans, characters, collections and maps on to com.google.gson.
package com.a.a;

import com.a.a.b.a.ReflectiveTypeAdapterFactory;
import com.a.a.b.a.SqlDateTypeAdapter;
import com.a.a.b.a.SqlTimeTypeAdapter;
import com.a.a.c.a_2;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class e {
    private final Gson gson = new Gson();

    private final s builtIns = new s() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> r<T> a(e context, a_2<T> type) {
            Class<?> raw = Primitives.wrap(type.a());
            if (!(raw == String.class || raw == Boolean.class || raw == Character.class
                    || Number.class.isAssignableFrom(raw)
                    || Collection.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw))) {
                return null;
            }
            final TypeAdapter<T> real = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(type.b()));
            return new r<T>() {
                @Override
                public T b(com.a.a.d.a_2 reader) {
                    try {
                        return real.read(reader);
                    } catch (IOException ex) {
                        throw new p(ex);
                    }
                }

                @Override
                public void a(com.a.a.d.c writer, T value) throws IOException {
                    real.write(writer, value);
                }
            };
        }
    };

    private final List<s> factories = Arrays.asList(
            SqlDateTypeAdapter.FACTORY,
            SqlTimeTypeAdapter.FACTORY,
            builtIns,
            new ReflectiveTypeAdapterFactory(new com.a.a.b.c(), Field::getName, new com.a.a.b.d()));

    /** getAdapter */
    public <T> r<T> a(a_2<T> type) {
        for (s factory : factories) {
            r<T> adapter = factory.a(this, type);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("cannot handle " + type.b());
    }

    /** fromJson */
    @SuppressWarnings("unchecked")
    public <T> T a(String json, Type type) {
        return (T) a(a_2.a(type)).b(new com.a.a.d.a_2(new StringReader(json)));
    }
}
