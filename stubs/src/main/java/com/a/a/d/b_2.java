// Stand-in: Gson 2.8's JsonToken under its ProGuard name.
package com.a.a.d;

public enum b_2 {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
