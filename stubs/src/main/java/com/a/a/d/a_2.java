// Stand-in: Gson 2.8's JsonReader under its ProGuard name: com.google.gson's reader, whose
// I/O errors these members turn into com.a.a.p.
package com.a.a.d;

import com.a.a.p;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

public class a_2 extends JsonReader {
    public a_2(Reader in) {
        super(in);
    }

    private interface Step<T> {
        T run() throws IOException;
    }

    private static <T> T unchecked(Step<T> step) {
        try {
            return step.run();
        } catch (IOException e) {
            throw new p(e);
        }
    }

    /** peek */
    public b_2 f() {
        return b_2.valueOf(unchecked(this::peek).name());
    }

    /** nextNull */
    public void j() {
        unchecked(() -> { nextNull(); return null; });
    }

    /** beginObject */
    public void c() {
        unchecked(() -> { beginObject(); return null; });
    }

    /** hasNext */
    public boolean e() {
        return unchecked(this::hasNext);
    }

    /** nextName */
    public String g() {
        return unchecked(this::nextName);
    }

    /** skipValue */
    public void n() {
        unchecked(() -> { skipValue(); return null; });
    }

    /** endObject */
    public void d() {
        unchecked(() -> { endObject(); return null; });
    }

    /** nextString */
    public String h() {
        return unchecked(this::nextString);
    }
}
