/*
 * Wraps asynchronous OkHttpClientManager calls so their results reach an Android Handler as
 * Messages. Each method starts a GET, POST or PUT, and when it finishes sends a message whose what
 * is whatSuccess or whatFail, whose arg1 and arg2 pass through unchanged, and whose obj is the
 * response or the exception's text. The caller's Handler therefore decides which thread handles
 * the result, and it tells outcomes apart only by the codes it supplied, such as
 * Constant.loginSuccess and Constant.loginFail. One shared instance is created when the class
 * loads.
 */
package cn.fennevel.schedule.utils;

import android.content.Context;
import android.os.Handler;

import cn.fennevel.schedule.bean.CanSignBean;

import com.squareup.okhttp.Request;

public class OkHttpRequestUtils {

    static OkHttpRequestUtils mOkHttpRequestUtils = new OkHttpRequestUtils();

    public static OkHttpRequestUtils getInstance() {
        return mOkHttpRequestUtils;
    }

    /**
     * Success messages carry the CanSignBean given to onResponse and failures carry e.toString(),
     * so the type of obj depends on what.
     */
    public void getJsonRequest(final Handler handler, Context context, String url, OkHttpClientManager.Param param, final int whatSuccess, final int whatFail, final int arg1, final int arg2) {
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<CanSignBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // sendToTarget queues the message on the Handler's Looper, and handleMessage runs
                // there whatever thread this callback is on.
                handler.obtainMessage(whatFail, arg1, arg2, e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(CanSignBean response) {
                handler.obtainMessage(whatSuccess, arg1, arg2, response).sendToTarget();
            }
        });
    }

    /**
     * Same flow as getJsonRequest, but the success obj is the raw response string.
     */
    public void getMobileMsgJsonRequest(final Handler handler, Context context, String url, OkHttpClientManager.Param param, final int whatSuccess, final int whatFail, final int arg1, final int arg2) {
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                handler.obtainMessage(whatFail, arg1, arg2, e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(String response) {
                handler.obtainMessage(whatSuccess, arg1, arg2, response).sendToTarget();
            }
        });
    }


    /**
     * json is passed to postAsyn as the request body, and the success obj is the response text.
     */
    public void post(final Handler handler, Context context, String url, String json, final int whatSuccess, final int whatFail, final int arg1, final int arg2) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                handler.obtainMessage(whatFail, arg1, arg2, e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(String response) {
                handler.obtainMessage(whatSuccess, arg1, arg2, response).sendToTarget();
            }
        }, json);
    }

    /**
     * Follows the same path as post; arg1 and arg2 let one Handler tell apart requests that share
     * codes.
     */
    public void postLogin(final Handler handler, Context context, String url, String json, final int whatSuccess, final int whatFail, final int arg1, final int arg2) {
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                handler.obtainMessage(whatFail, arg1, arg2, e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(String response) {
                handler.obtainMessage(whatSuccess, arg1, arg2, response).sendToTarget();
            }
        }, json);
    }

    /**
     * Sends json through putAsyn and reports back in the same way as post.
     */
    public void putMsgMark(final Handler handler, Context context, String url, String json, final int whatSuccess, final int whatFail, final int arg1, final int arg2) {
        OkHttpClientManager.putAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                handler.obtainMessage(whatFail, arg1, arg2, e.toString()).sendToTarget();
            }

            @Override
            public void onResponse(String response) {
                handler.obtainMessage(whatSuccess, arg1, arg2, response).sendToTarget();
            }
        }, json);



    }

}
