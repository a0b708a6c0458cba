/*
 * Wraps one shared OkHttpClient to send GET requests asynchronously and deliver results on the
 * thread that issued them. request builds the headers and the Request, then enqueues it with a
 * ResponseCallback bound to a Handler created on the calling thread. When the reply arrives on an
 * OkHttp worker thread, ResponseCallback reads the body there and posts the result to that
 * Handler. The callback's subtype, JsonCallback, TypedCallback or RawCallback, decides how the
 * body is parsed. Transport failures and non-2xx codes reach onError with status 0.
 */
package lm.shuyang.com.loanmarket.c;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.a.a.b.a.ProjectGson;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton HTTP client wrapper
 */
public class HttpClient {
    /**
     * Created on the first getInstance call and reused afterwards, so every request shares one
     * OkHttpClient and its connection pool.
     */
    private static HttpClient self;
    private OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        if (self == null) {
            self = new HttpClient();
        }
        return self;
    }

    public void request(Context context, String url, Map<String, String> headers, Map<String, String> body, Callback responseCallback) {
        // 构造headers
        Headers.Builder headerBuilder = new Headers.Builder();
        // A null or empty map yields an empty header set.
        if (headers != null) {
            if (headers.size() > 0) {
                for (Map.Entry<String, String> entry: headers.entrySet()) {
                    headerBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }

        Request.Builder builder = new Request.Builder().url(url).headers(headerBuilder.build());
        // OkHttp keeps the tag on the request, so calls can later be matched to the context that
        // issued them.
        if (context != null) {
            builder = builder.tag(context);
        }

        // 构造body
        if (body != null) {
            for (String key: body.keySet()) {
                builder = builder.addHeader(key, body.get(key));
            }
        }

        Request request = builder.build();

        // new Handler() binds to the calling thread's Looper, so request must be called from a
        // thread that has one, such as the main thread; every callback then runs on that thread.
        Handler handler = new Handler();
        this.client.newCall(request).enqueue(new ResponseCallback(handler, responseCallback));
    }


    public void request(String url, Map<String, String> headers, Map<String, String> body, Callback responseCallback) {
        this.request(null, url, headers, body, responseCallback);
    }

    public void request(String url, Map<String, String> headers, Callback responseCallback) {
        this.request(null, url, headers, null, responseCallback);
    }

    /**
     * Only onError is shared; each subtype declares its own success method, and ResponseCallback
     * picks among them with instanceof.
     */
    public interface Callback {
        void onError(int status, String errMsg);
    }

    public static abstract class JsonCallback implements Callback {
        public abstract void onSuccess(JSONObject response);

        /**
         * Runs on the Handler's thread. The response is expected to carry a "success" field whose
         * string form is "true". An object "data" is then passed on as is, while any other value
         * is wrapped: "data": 5 becomes {"data":"5"}. A false success reports "msg". Any
         * exception, including one thrown by onSuccess itself, falls back to reporting "msg", or
         * the whole body if "msg" is absent.
         */
        public void onResponse(int status, JSONObject response) {
            try {
                Log.i("request", response.toString());

                if ("true".equals(response.getString("success"))) {
                    JSONObject json;
                    Object data = response.get("data");
                    if (data instanceof JSONObject) {
                        json = response.getJSONObject("data");
                    } else {
                        json = new JSONObject();
                        json.put("data", response.getString("data"));
                    }

                    this.onSuccess(json);
                } else {
                    this.onError(status, response.getString("msg"));
                }
            } catch (Exception e) {
                try {
                    this.onError(status, response.getString("msg"));
                } catch (JSONException ignored) {
                    this.onError(status, "fail parse jsonobject, body=" + response);
                }
            }
        }
    }

    public static abstract class RawCallback implements Callback {
        public abstract void onRawResponse(int status, String response);
    }

    /**
     * 用法：client.request(url, headers, new TypedCallback<ObjectType>(){public void onSuccess(int status, ObjectType resp){...}});
     */
    public static abstract class TypedCallback<T> implements Callback {
        Type type;

        /**
         * Reads the type argument from the anonymous subclass's generic superclass, so instances
         * must be created as new TypedCallback<Foo>(){...}. A raw subclass has a plain Class as
         * superclass and throws here. Canonicalizing gives Gson a Type it can resolve.
         */
        public TypedCallback() {
            Type superclass = this.getClass().getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }

            ParameterizedType paramType = (ParameterizedType) superclass;
            this.type = $Gson$Types.canonicalize(paramType.getActualTypeArguments()[0]);
        }

        public final Type getType() {
            return type;
        }

        public abstract void onSuccess(int status, T response);
    }

    /**
     * Bridges OkHttp's worker thread to the caller's Handler. Every result, success or failure, is
     * posted rather than delivered directly.
     */
    private class ResponseCallback implements okhttp3.Callback {
        private Handler handler;
        private Callback callback;

        public ResponseCallback(Handler handler, Callback callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            if (response.isSuccessful()) {
                // A response body can be read only once, so it is read here on the worker thread
                // and the string is captured by the posted runnables.
                final String body = response.body().string();
                // A callback that implements Callback directly, without one of the three subtypes,
                // receives nothing for a successful reply.
                if (callback instanceof JsonCallback) {
                    try {
                        // JSON parsing happens on the worker thread; only the dispatch is posted.
                        final JSONObject json = new JSONObject(body);
                        this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((JsonCallback) callback).onResponse(response.code(), json);
                            }
                        });
                    } catch (JSONException e) {
                        Log.e("onResponseFaile", body);
                        this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(response.code(), "fail parse jsonobject, body="+body);
                            }
                        });
                    }
                } else if (callback instanceof TypedCallback) {
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Gson parsing and onSuccess both run on the Handler's thread, so
                                // an exception from either is reported as a parse failure carrying
                                // the body.
                                Gson gson = ProjectGson.create();
                                ((TypedCallback) callback).onSuccess(response.code(), gson.fromJson(body, ((TypedCallback) callback).getType()));
                            } catch (Exception e) {
                                Log.e("parse gson, body", e.getMessage());
                                callback.onError(response.code(), "fail parse gson, body="+body);
                            }
                        }
                    });
                } else if (callback instanceof RawCallback) {
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((RawCallback) callback).onRawResponse(response.code(), body);
                        }
                    });
                }
            } else {
                // For a non-2xx reply the body is closed unread, and onError gets status 0 with
                // the real code only in the message, e.g. "fail status=404".
                Log.e("onResponse fail", ""+response.code());
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(0, "fail status="+response.code());
                    }
                });
            }
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            Log.e("onFailure", e.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(0, e.toString());
                }
            });
        }
    }
}
