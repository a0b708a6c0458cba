/*
 * Tests how the project's Gson reads and writes objects. typed() puts a JSON text through the
 * whole HttpClient path: it starts a loopback HttpServer on a free port, points the HTTP proxy
 * settings at it with ServerTestBase.useProxy, sends the text in a request header, and the server
 * writes that header back as the response body for a TypedCallback<Loan> to parse. The other tests
 * call ProjectGson.create() directly for the reflective writer, the duplicate-name check and a
 * @JsonAdapter field. The result reaches the test through a one-element array that the callback
 * fills while await idles the main looper.
 */
package lm.shuyang.com.loanmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.a.a.b.a.ProjectGson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Time;
import java.util.Collections;

import lm.shuyang.com.loanmarket.c.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonTest {
    /**
     * Read and written reflectively: name travels as "loan_name", and day and at are java.sql
     * types, so the SQL date and time adapters handle them rather than the reflective one.
     */
    public static class Loan {
        @SerializedName("loan_name")
        String name;
        int amount;
        Date day;
        Time at;
    }

    public static class Twice {
        String name;
        @SerializedName("name")
        String title;
    }

    public static class Upper extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            // Reading upper-cases the string while writing leaves it unchanged, so a read can be
            // told apart from a plain string read.
            return reader.nextString().toUpperCase();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            writer.value(value);
        }
    }

    public static class Shout {
        @JsonAdapter(Upper.class)
        String word;
    }

    /**
     * The field order here follows the declaration order in Loan, and the date and time use the
     * text forms that the adapters also write. Both are needed because the write test compares the
     * output with this exact string.
     */
    private static final String LOAN = "{\"loan_name\":\"quick\",\"amount\":5000,\"day\":\"Jan 2, 2026\",\"at\":\"03:04:05 PM\"}";

    /** Sends `body` to a server that answers it back, and reads it with a TypedCallback<Loan>. */
    private static Object typed(String body) throws IOException {
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            // HttpClient.request sends its map as request headers, so the body to echo arrives in
            // a header named "body" and not in the request body.
            byte[] bytes = exchange.getRequestHeaders().getFirst("body").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        echo.start();
        // The request URL names api.example, but with the proxy settings pointing here the request
        // goes to this echo server, whose "/" context takes any path.
        ServerTestBase.useProxy(echo.getAddress().getPort());
        // The callback fills the one-element array with either the parsed Loan or the error text,
        // so the wait below ends on success and on failure alike.
        final Object[] out = new Object[1];
        HttpClient.getInstance().request("http://api.example/loan", Collections.singletonMap("body", body),
                new HttpClient.TypedCallback<Loan>() {
                    @Override
                    public void onSuccess(int status, Loan response) {
                        out[0] = response;
                    }

                    @Override
                    public void onError(int status, String errMsg) {
                        out[0] = errMsg;
                    }
                });
        ServerTestBase.await(() -> out[0] != null);
        // The server is stopped only after the answer has arrived, so the proxy port stays open
        // for the whole request.
        echo.stop(0);
        return out[0];
    }

    @Test
    public void typedCallbackReadsTheBodyIntoItsType() throws IOException {
        // An unknown field holding a nested array and object is added to the body. The reflective
        // adapter must skip the whole value, not just the name, for the known fields to parse.
        Loan loan = (Loan) typed(LOAN.replace("}", ",\"extra\":[1,{\"x\":2}]}"));
        assertEquals("quick", loan.name);
        assertEquals(5000, loan.amount);
        // "Jan 2, 2026" is read as 2026-01-02 and "03:04:05 PM" as 15:04:05, since java.sql.Date
        // and Time print in ISO form and a 24-hour clock.
        assertEquals("2026-01-02", loan.day.toString());
        assertEquals("15:04:05", loan.at.toString());

        // "tomorrow" cannot be parsed as a date, so TypedCallback reports onError with "fail parse
        // gson, body=" followed by the raw body, and not a half-filled Loan.
        assertEquals("fail parse gson, body={\"day\":\"tomorrow\"}", typed("{\"day\":\"tomorrow\"}"));
    }

    @Test
    public void reflectiveAdapterWritesAnObjectBack() throws IOException {
        Loan loan = ProjectGson.create().fromJson(LOAN, Loan.class);
        StringWriter json = new StringWriter();
        ProjectGson.create().getAdapter(Loan.class).write(new JsonWriter(json), loan);
        // A round trip must give back LOAN exactly: the names come through @SerializedName, the
        // fields follow declaration order, and the date and time are written in the same text form
        // they were read in.
        assertEquals(LOAN, json.toString());
    }

    @Test
    public void twoFieldsOfOneJsonNameAreRefused() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> ProjectGson.create().getAdapter(Twice.class));
        // endsWith is used because the start of the message names the class. The assertion message
        // shows the full text if it fails.
        assertTrue(error.getMessage(), error.getMessage().endsWith("declares multiple JSON fields named name"));
    }

    @Test
    public void jsonAdapterFieldIsReadByTheAdapterItNames() {
        // The field's @JsonAdapter sends "hi" through Upper, giving "HI" where a plain string
        // adapter would keep it lowercase.
        Shout shout = ProjectGson.create().fromJson("{\"word\":\"hi\"}", Shout.class);
        assertEquals("HI", shout.word);
    }
}
