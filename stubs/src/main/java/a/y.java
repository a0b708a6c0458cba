// Stand-in: OkHttp 3's Request and its Builder under their ProGuard names, handing on to okhttp3.
package a;

public class y {
    final okhttp3.Request request;

    y(okhttp3.Request request) {
        this.request = request;
    }

    public static class a_2 {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        /** url */
        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        /** headers */
        public a_2 a(p headers) {
            builder.headers(headers.headers);
            return this;
        }

        /** tag */
        public a_2 a(Object tag) {
            builder.tag(tag);
            return this;
        }

        /** addHeader */
        public a_2 b(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** build */
        public y a() {
            return new y(builder.build());
        }
    }
}
