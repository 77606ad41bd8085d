/*
 * Sends asynchronous GET, POST and PUT requests and delivers their results on the main thread.
 * Each public call builds a request whose URL goes through applyServerSetting and which carries
 * the current Constant.LOGIN_TOKEN as a "token" header, then enqueues it on one shared OkHttp
 * client. When a reply arrives, deliverRequest passes the body through raw or parses it with Gson
 * into the type the callback was declared with. Both outcomes are posted to the main looper.
 * Because the token is read each time a request is built, a login has to store it before the
 * requests that depend on it are made.
 */
package cn.fennevel.schedule.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * OkHttp异步请求，带登录token；回调在主线程执行
 */
public class OkHttpClientManager {
    private static final String TAG = "OkHttpClientManager";
    /**
     * 服务器地址设置：设置了该系统属性时，以URLS.baseUrl开头的地址换成它
     */
    public static final String SERVER_PROPERTY = "ischapi.url";
    /**
     * Sharing one client lets all requests reuse its connection pool and dispatcher threads.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();
    private static final Gson mGson = new Gson();

    /**
     * If URLS.baseUrl is B and the property holds S, then B + "login" becomes S + "login". An
     * unset or empty property, a null URL or a URL on another host is returned unchanged.
     */
    public static String applyServerSetting(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.length() > 0 && url != null && url.startsWith(URLS.baseUrl)) {
            return server + url.substring(URLS.baseUrl.length());
        }
        return url;
    }

    public static void getAsyn(String url, ResultCallback callback) {
        deliverRequest(newBuilder(url).get().build(), callback);
    }

    public static void postAsyn(String url, ResultCallback callback, String json) {
        deliverRequest(newBuilder(url).post(jsonBody(json)).build(), callback);
    }

    public static void putAsyn(String url, ResultCallback callback, String json) {
        deliverRequest(newBuilder(url).put(jsonBody(json)).build(), callback);
    }

    private static Request.Builder newBuilder(String url) {
        return new Request.Builder()
                .url(applyServerSetting(url))
                .header("token", Constant.LOGIN_TOKEN);
    }

    private static RequestBody jsonBody(String json) {
        // The JSON string is sent as it is, with the media type taken from
        // Constant.Content_type_Value.
        return RequestBody.create(MediaType.parse(Constant.Content_type_Value), json);
    }

    private static void deliverRequest(final Request request, final ResultCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status closes the body to free the connection, then throws, so it
                    // reaches the same failure callback as a parse error.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("服务器返回错误，code = " + response.code());
                    }
                    String body = response.body().string();
                    // Comparing identity works because mType is the Class object String.class when
                    // the callback was declared with String; in that case Gson is skipped.
                    if (callback.mType == String.class) {
                        sendSuccessCallback(body, callback);
                    } else {
                        // A body that does not match mType makes Gson throw; the catch below turns
                        // that into onError.
                        sendSuccessCallback(mGson.fromJson(body, callback.mType), callback);
                    }
                } catch (Exception e) {
                    // Only failures raised while reading or parsing land here; exceptions thrown
                    // inside the callbacks happen later on the main thread and are not caught.
                    sendFailedCallback(request, e, callback);
                }
            }
        });
    }

    private static void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback) {
        LogUtil.e(TAG, request.urlString() + " 请求失败: " + e);
        // Posting to the main looper lets onError and onResponse update views directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * object is untyped here, but for a parsed reply it was built from mType, so it matches the T
     * the callback expects.
     */
    @SuppressWarnings("unchecked")
    private static void sendSuccessCallback(final Object object, final ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
            }
        });
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // For new ResultCallback<LoginInfoBean>() { … }, the generic superclass is
            // ResultCallback<LoginInfoBean>, so mType becomes LoginInfoBean.class. A subclass of
            // an already-parameterized subclass has a plain Class as its superclass and throws.
            Type superclass = getClass().getGenericSuperclass();
            if (!(superclass instanceof ParameterizedType)) {
                throw new RuntimeException("Missing type parameter.");
            }
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
