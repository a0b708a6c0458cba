// Stand-in: OkHttp 3's Response under its ProGuard name, handing on to okhttp3.
package a;

public class aa {
    private final okhttp3.Response response;

    aa(okhttp3.Response response) {
        this.response = response;
    }

    /** isSuccessful */
    public boolean c() {
        return response.isSuccessful();
    }

    /** code */
    public int b() {
        return response.code();
    }

    /** body */
    public ab f() {
        return new ab(response.body());
    }
}
