/*
 * Holds one Volley request queue for the whole process, created lazily on first use. Every request
 * added to it passes its URL through OkHttpClientManager.applyServerSetting before HurlStack opens
 * the connection.
 */
package cn.fennevel.schedule.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * 整个应用共用一个Volley请求队列，地址按服务器设置改写（见OkHttpClientManager.applyServerSetting）
 */
public class VolleySingleton {
    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return OkHttpClientManager.applyServerSetting(originalUrl);
            }
        }));
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            // Only the first caller's context is used, and only its application context, so the
            // queue does not hold an Activity.
            mInstance = new VolleySingleton(context.getApplicationContext());
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
