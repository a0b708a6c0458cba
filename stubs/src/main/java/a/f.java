// Stand-in: OkHttp 3's Callback under its ProGuard name.
package a;

import java.io.IOException;

public interface f {
    /** onResponse */
    void a(e call, aa response) throws IOException;

    /** onFailure */
    void a(e call, IOException e);
}
