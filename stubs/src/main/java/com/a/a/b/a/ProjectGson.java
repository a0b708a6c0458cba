// Stand-in: the wiring that Gson's own constructor does, for the project's three adapters in com.a.a.b.a.
// The Gson it makes reads and writes java.sql.Date, java.sql.Time and plain objects with them
// (SqlDateTypeAdapter, SqlTimeTypeAdapter, then ReflectiveTypeAdapterFactory), and leaves strings,
// numbers, booleans, characters, collections and maps to Gson's own adapters.
package com.a.a.b.a;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public final class ProjectGson {
    private ProjectGson() {
    }

    public static Gson create() {
        final TypeAdapterFactory reflective = new ReflectiveTypeAdapterFactory(
                new ConstructorConstructor(Collections.<Type, InstanceCreator<?>>emptyMap()),
                FieldNamingPolicy.IDENTITY, Excluder.DEFAULT);
        return new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
            @Override
            public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                TypeAdapter<T> adapter = SqlDateTypeAdapter.FACTORY.create(gson, type);
                if (adapter == null) {
                    adapter = SqlTimeTypeAdapter.FACTORY.create(gson, type);
                }
                Class<?> raw = Primitives.wrap(type.getRawType());
                boolean gsonOwn = raw == String.class || raw == Boolean.class || raw == Character.class
                        || Number.class.isAssignableFrom(raw)
                        || Collection.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw);
                // Unlike Gson's own wiring, any other type, enums, arrays and java.util.Date among
                // them, goes to the reflective factory rather than Gson's dedicated adapters.
                if (adapter == null && !gsonOwn) {
                    adapter = reflective.create(gson, type);
                }
                return adapter;
            }
        }).create();
    }
}
