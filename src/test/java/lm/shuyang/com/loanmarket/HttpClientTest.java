/*
 * Tests HttpClient's callback kinds against the ApiServer that ServerTestBase starts for each
 * test. JsonCallback gets the "data" object, or the server's msg when success is false.
 * RawCallback gets the whole response text. A bad HTTP status and a refused connection both reach
 * onError with status 0.
 */
package lm.shuyang.com.loanmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import lm.shuyang.com.loanmarket.c.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

public class HttpClientTest extends ServerTestBase {

    @Test
    public void jsonCallbackGetsDataOrTheServersMessage() {
        // A token that the server holds is needed, so liveToken first logs the mobile in through
        // the SMS code flow.
        String token = liveToken("13800138000");
        Object data = json("https://api.example/api/account/check", Collections.singletonMap("Authorization", token));
        assertEquals("13800138000", ((JSONObject) data).optString("mobile"));

        // The server answers an unknown token with HTTP 200 and success false, so the error
        // carries status 200 and the server's msg.
        assertEquals("error 200: 请先登录",
                json("https://api.example/api/account/check", Collections.singletonMap("Authorization", "nope")));
    }

    @Test
    public void rawCallbackGetsTheBodyText() {
        final String[] body = new String[1];
        HttpClient.getInstance().request("https://api.example/api/protocol/register", null, new HttpClient.RawCallback() {
            @Override
            public void onRawResponse(int status, String response) {
                body[0] = response;
            }

            @Override
            public void onError(int status, String errMsg) {
                body[0] = errMsg;
            }
        });
        await(() -> body[0] != null);
        // The raw callback sees the whole JSON envelope, success flag included, and not only the
        // data string.
        assertTrue(body[0], body[0].startsWith("{\"success\":true,\"data\":\"用户注册协议"));
    }

    @Test
    public void nonSuccessStatusAndFailedConnectionGiveErrors() {
        // An unknown path gets a bare 404 from the server, which HttpClient reports as status 0
        // with "fail status=404".
        assertEquals("error 0: fail status=404", json("https://api.example/api/nothing", null));

        // Stopping the server closes its proxy port, so the next request cannot connect, and the
        // exception text comes through as the message with status 0.
        server.stop();
        String error = (String) json("https://api.example/api/account/check", null);
        assertTrue(error, error.startsWith("error 0: java.net.ConnectException"));
    }
}
