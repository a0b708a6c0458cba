// Stand-in: Gson 2.8's TypeAdapter under its ProGuard name.
package com.a.a;

import java.io.IOException;

public abstract class r<T> {
    /** read */
    public abstract T b(com.a.a.d.a_2 reader);

    /** write */
    public abstract void a(com.a.a.d.c writer, T value) throws IOException;
}
