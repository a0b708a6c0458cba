// Stand-in: Gson 2.8's JsonAdapterAnnotationTypeAdapterFactory under its ProGuard name: the adapter
// that a field's @JsonAdapter (com.a.a.a.b_2) names.
package com.a.a.b.a;

import com.a.a.a.b_2;
import com.a.a.c.a_2;
import com.a.a.e;
import com.a.a.r;
import com.a.a.s;

final class d {
    static r<?> a(com.a.a.b.c constructors, e gson, a_2<?> type, b_2 annotation) {
        Object adapter = constructors.a(a_2.a(annotation.a())).a();
        if (adapter instanceof r) {
            return (r<?>) adapter;
        }
        if (adapter instanceof s) {
            return ((s) adapter).a(gson, type);
        }
        throw new IllegalArgumentException("@JsonAdapter names neither a TypeAdapter nor a TypeAdapterFactory: "
                + annotation.a().getName());
    }
}
