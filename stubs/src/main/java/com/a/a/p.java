// Stand-in: Gson 2.8's JsonSyntaxException under its ProGuard name.
package com.a.a;

public class p extends com.google.gson.JsonParseException {
    public p(Throwable cause) {
        super(cause);
    }
}
