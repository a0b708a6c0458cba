// Stand-in for the app's backend (api.example, portal.example), which can't be had here.
// A small HTTP server, reached by the app through the http.proxyHost/http.proxyPort settings,
// that answers the five paths the app asks from real state: the last SMS code sent to each
// mobile (printed on the console instead of sent) and the live log-in tokens.
// Run: mvn -q compile exec:java -Dexec.mainClass=server.ApiServer -Dport=8080
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String agreement;
    private final HttpServer http;

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("register.txt")) {
            agreement = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent to a mobile and not yet used, or null. */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String mobile = exchange.getRequestHeaders().getFirst("mobile");
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        switch (path) {
            case "/api/validate/sendSmsCode":
                if (mobile == null || mobile.isEmpty()) {
                    answer(exchange, false, null, "手机号不能为空");
                    return;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                answer(exchange, true, data(), "验证码已发送");
                return;
            case "/api/account/login":
                String smsCode = exchange.getRequestHeaders().getFirst("smsCode");
                if (mobile == null || smsCode == null || !codes.remove(mobile, smsCode)) {
                    answer(exchange, false, null, "验证码错误");
                    return;
                }
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, mobile);
                answer(exchange, true, data("token", newToken), null);
                return;
            case "/api/account/check":
                if (token == null || !tokens.containsKey(token)) {
                    answer(exchange, false, null, "请先登录");
                    return;
                }
                answer(exchange, true, data("mobile", tokens.get(token)), null);
                return;
            case "/api/account/logout":
                if (token == null || tokens.remove(token) == null) {
                    answer(exchange, false, null, "请先登录");
                    return;
                }
                answer(exchange, true, data(), null);
                return;
            case "/api/protocol/register":
                answer(exchange, true, new JsonPrimitive(agreement), null);
                return;
            default:
                exchange.sendResponseHeaders(404, -1);
        }
    }

    private static JsonObject data(String... namesAndValues) {
        JsonObject data = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            data.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        return data;
    }

    private static void answer(HttpExchange exchange, boolean success, JsonElement data, String msg) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("success", success);
        json.add("data", data);
        json.addProperty("msg", msg);
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.getInteger("port", 8080));
        System.out.println("Stand-in server on 127.0.0.1:" + server.port());
    }
}
