// Stand-in: OkHttp 3's Call under its ProGuard name, handing on to okhttp3.
package a;

import java.io.IOException;

public class e {
    private final okhttp3.Call call;

    e(okhttp3.Call call) {
        this.call = call;
    }

    /** enqueue */
    public void a(final f callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                try {
                    callback.a(e.this, new aa(response));
                } finally {
                    response.close();
                }
            }

            @Override
            public void onFailure(okhttp3.Call c, IOException ex) {
                callback.a(e.this, ex);
            }
        });
    }
}
