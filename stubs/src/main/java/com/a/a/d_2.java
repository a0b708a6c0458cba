// Stand-in: Gson 2.8's FieldNamingStrategy under its ProGuard name.
package com.a.a;

import java.lang.reflect.Field;

public interface d_2 {
    /** translateName */
    String a(Field field);
}
