/*
 * Gives each test a fresh ApiServer on a free port and stops it afterwards, so SMS codes and
 * tokens never carry over between tests. The static helpers are shared with tests that run their
 * own server. useProxy sends the app's HTTP and HTTPS traffic to a local port through JVM system
 * properties. await drives the Robolectric main looper so callbacks posted from network threads
 * run. json and liveToken are built on await and make requests the way the app does.
 */
package lm.shuyang.com.loanmarket;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lm.shuyang.com.loanmarket.c.HttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ApiServer;

/** Starts the stand-in server for each test and points the app's HTTP(S) traffic at it as a proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * A new instance replaces this before each test. Tests read codeFor from it to follow the SMS
     * flow.
     */
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = new ApiServer(0);
        useProxy(server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * These are JVM-wide properties that stay set after the test. The next call to useProxy
     * overwrites them, which is why each new server calls it again.
     */
    static void useProxy(int port) {
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    /** Runs the main looper until the condition holds, as the app's Handler posts arrive from OkHttp. */
    static void await(BooleanSupplier done) {
        // The limit is 10 seconds from the call. Each round idles the main looper before testing
        // the condition, so callbacks already posted count. For example, await(() -> true) returns
        // after a single idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep lets the network threads make progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of continuing.
                throw new AssertionError(e);
            }
        }
    }

    /** A request through HttpClient with a JsonCallback: `data` on success, else "error STATUS: MSG". */
    static Object json(String url, Map<String, String> headers) {
        // Both callback branches store a non-null value, so the wait ends on success and on error
        // alike.
        final Object[] out = new Object[1];
        HttpClient.getInstance().request(url, headers, new HttpClient.JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                out[0] = data;
            }

            @Override
            public void onError(int status, String errMsg) {
                // Example: a bad token gives "error 200: 请先登录".
                out[0] = "error " + status + ": " + errMsg;
            }
        });
        await(() -> out[0] != null);
        return out[0];
    }

    /** Logs a mobile in on the stand-in server the way the app does, and returns the live token. */
    String liveToken(String mobile) {
        Map<String, String> headers = new HashMap<>();
        headers.put("mobile", mobile);
        // The send answer is not checked. The code is read from the server's state and added to
        // the same headers for login, which uses the code up.
        json("https://api.example/api/validate/sendSmsCode", headers);
        headers.put("smsCode", server.codeFor(mobile));
        return ((JSONObject) json("https://api.example/api/account/login", headers)).optString("token");
    }
}
