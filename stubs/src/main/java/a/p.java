// Stand-in: OkHttp 3's Headers and its Builder under their ProGuard names, handing on to okhttp3.
package a;

public class p {
    final okhttp3.Headers headers;

    p(okhttp3.Headers headers) {
        this.headers = headers;
    }

    public static class a_2 {
        private final okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();

        /** add */
        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        /** build */
        public p a() {
            return new p(builder.build());
        }
    }
}
