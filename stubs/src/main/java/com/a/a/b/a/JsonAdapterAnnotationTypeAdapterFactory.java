// Stand-in: Gson's JsonAdapterAnnotationTypeAdapterFactory.getTypeAdapter, which Gson keeps to its own
// package: the adapter that a field's @JsonAdapter names.
package com.a.a.b.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

final class JsonAdapterAnnotationTypeAdapterFactory {
    static TypeAdapter<?> getTypeAdapter(ConstructorConstructor constructors, Gson gson, TypeToken<?> type,
                                         JsonAdapter annotation) {
        Object adapter = constructors.get(TypeToken.get(annotation.value())).construct();
        if (adapter instanceof TypeAdapter) {
            return (TypeAdapter<?>) adapter;
        }
        if (adapter instanceof TypeAdapterFactory) {
            return ((TypeAdapterFactory) adapter).create(gson, type);
        }
        // Unlike Gson, a JsonSerializer or JsonDeserializer is not accepted here, and
        // annotation.nullSafe() is ignored.
        throw new IllegalArgumentException("@JsonAdapter names neither a TypeAdapter nor a TypeAdapterFactory: "
                + annotation.value().getName());
    }
}
