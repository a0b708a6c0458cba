// Stand-in for the app's backend (api.example, portal.example), which can't be had here.
// A small HTTPS server, reached by the app through the https.proxyHost/https.proxyPort settings:
// its port takes the proxy's CONNECT and tunnels the TLS inside to the HTTPS server, whose key and
// certificate (for api.example and portal.example) the build makes in target/stub-tls.p12; the
// app's JVM trusts that file (javax.net.ssl.trustStore). It answers the five paths the app asks
// from real state: the last SMS code sent to each mobile (printed on the console instead of sent)
// and the live log-in tokens.
// Run: mvn -q compile exec:java -Dexec.mainClass=server.ApiServer -Dport=8080
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String agreement;
    private final HttpsServer https;
    private final ServerSocket proxy;

    public ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("register.txt")) {
            agreement = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(System.getProperty("stub.keystore", "target/stub-tls.p12"))));
        https.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        https.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        https.stop(0);
    }

    private static SSLContext tls(String keystore) throws IOException {
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stand-in".toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "stand-in".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers a proxy's CONNECT line with 200, then pipes the bytes both ways to the HTTPS server. */
    private void tunnel(Socket client) {
        try (Socket outer = client; Socket inner = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = outer.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            OutputStream out = outer.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try {
                    in.transferTo(inner.getOutputStream());
                    inner.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            inner.getInputStream().transferTo(out);
        } catch (IOException ignored) {
        }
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
        System.out.println("Stand-in server (HTTPS proxy) on 127.0.0.1:" + server.port());
    }
}
