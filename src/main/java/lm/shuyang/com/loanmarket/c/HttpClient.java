package lm.shuyang.com.loanmarket.c;

import a.aa;
import a.f;
import a.p;
import a.v;
import a.y;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton HTTP client wrapper
 */
public class HttpClient {
    private static HttpClient self;
    private v client = new v();

    public static HttpClient getInstance() {
        if (self == null) {
            self = new HttpClient();
        }
        return self;
    }

    public void request(Context context, String url, Map<String, String> headers, Map<String, String> body, Callback responseCallback) {
        // 构造headers
        p.a_2 headerBuilder = new p.a_2();
        if (headers != null) {
            if (headers.size() > 0) {
                for (Map.Entry<String, String> entry: headers.entrySet()) {
                    headerBuilder.a(entry.getKey(), entry.getValue());
                }
            }
        }

        y.a_2 builder = new y.a_2().a(url).a(headerBuilder.a());
        if (context != null) {
            builder = builder.a(context);
        }

        // 构造body
        if (body != null) {
            for (String key: body.keySet()) {
                builder = builder.b(key, body.get(key));
            }
        }

        y request = builder.a();

        Handler handler = new Handler();
        this.client.a(request).a(new ResponseCallback(handler, responseCallback));
    }


    public void request(String url, Map<String, String> headers, Map<String, String> body, Callback responseCallback) {
        this.request(null, url, headers, body, responseCallback);
    }

    public void request(String url, Map<String, String> headers, Callback responseCallback) {
        this.request(null, url, headers, null, responseCallback);
    }

    public interface Callback {
        void onError(int status, String errMsg);
    }

    public static abstract class JsonCallback implements Callback {
        public abstract void onSuccess(JSONObject response);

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

        public TypedCallback() {
            Type superclass = this.getClass().getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }

            ParameterizedType paramType = (ParameterizedType) superclass;
            this.type = com.a.a.b.b_2.d(paramType.getActualTypeArguments()[0]);
        }

        public final Type getType() {
            return type;
        }

        public abstract void onSuccess(int status, T response);
    }

    private class ResponseCallback implements f {
        private Handler handler;
        private Callback callback;

        public ResponseCallback(Handler handler, Callback callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void a(a.e call, final aa response) throws IOException {
            if (response.c()) {
                final String body = response.f().e();
                if (callback instanceof JsonCallback) {
                    try {
                        final JSONObject json = new JSONObject(body);
                        this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((JsonCallback) callback).onResponse(response.b(), json);
                            }
                        });
                    } catch (JSONException e) {
                        Log.e("onResponseFaile", body);
                        this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(response.b(), "fail parse jsonobject, body="+body);
                            }
                        });
                    }
                } else if (callback instanceof TypedCallback) {
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                com.a.a.e gson = new com.a.a.e();
                                ((TypedCallback) callback).onSuccess(response.b(), gson.a(body, ((TypedCallback) callback).getType()));
                            } catch (Exception e) {
                                Log.e("parse gson, body", e.getMessage());
                                callback.onError(response.b(), "fail parse gson, body="+body);
                            }
                        }
                    });
                } else if (callback instanceof RawCallback) {
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((RawCallback) callback).onRawResponse(response.b(), body);
                        }
                    });
                }
            } else {
                Log.e("onResponse fail", ""+response.b());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(0, "fail status="+response.b());
                    }
                });
            }
        }

        @Override
        public void a(a.e call, final IOException e) {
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
