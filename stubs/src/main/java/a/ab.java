// Stand-in: OkHttp 3's ResponseBody (its ProGuard name is not in the code), handing on to okhttp3.
package a;

import java.io.IOException;

public class ab {
    private final okhttp3.ResponseBody body;

    ab(okhttp3.ResponseBody body) {
        this.body = body;
    }

    /** string */
    public String e() throws IOException {
        return body.string();
    }
}
