// Stand-in: Gson 2.8's TypeAdapterFactory under its ProGuard name.
package com.a.a;

public interface s {
    /** create */
    <T> r<T> a(e gson, com.a.a.c.a_2<T> type);
}
