// Stand-in: Gson 2.8's JsonWriter under its ProGuard name: com.google.gson's writer.
package com.a.a.d;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;

public class c extends JsonWriter {
    public c(Writer out) {
        super(out);
    }

    /** nullValue */
    public void f() throws IOException {
        nullValue();
    }

    /** beginObject */
    public void d() throws IOException {
        beginObject();
    }

    /** name */
    public void a(String name) throws IOException {
        name(name);
    }

    /** endObject */
    public void e() throws IOException {
        endObject();
    }

    /** value */
    public void b(String value) throws IOException {
        value(value);
    }
}
