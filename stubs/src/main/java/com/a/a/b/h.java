// Stand-in: Gson 2.8's ObjectConstructor under its ProGuard name.
package com.a.a.b;

public interface h<T> {
    /** construct */
    T a();
}
