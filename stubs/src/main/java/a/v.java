// Stand-in: OkHttp 3's OkHttpClient under its ProGuard name, handing on to okhttp3.
package a;

public class v {
    private final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

    /** newCall */
    public e a(y request) {
        return new e(client.newCall(request.request));
    }
}
