// Stand-in: Gson's TypeAdapterRuntimeTypeWrapper, which Gson keeps to its own package: writes a field's
// value, with the adapter of the value's own class where that is more specific than the field's.
package com.a.a.b.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

@SuppressWarnings({"rawtypes", "unchecked"})
final class TypeAdapterRuntimeTypeWrapper {
    private final Gson gson;
    private final TypeAdapter delegate;
    private final Type type;

    TypeAdapterRuntimeTypeWrapper(Gson gson, TypeAdapter<?> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    void write(JsonWriter writer, Object value) throws IOException {
        TypeAdapter chosen = delegate;
        // Unlike Gson, a field typed by a type variable keeps its declared adapter here, and the
        // class offers no read.
        if (value != null && type instanceof Class && value.getClass() != type) {
            TypeAdapter runtime = gson.getAdapter(value.getClass());
            if (!(runtime instanceof ReflectiveTypeAdapterFactory.Adapter)
                    || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                chosen = runtime;
            }
        }
        chosen.write(writer, value);
    }
}
