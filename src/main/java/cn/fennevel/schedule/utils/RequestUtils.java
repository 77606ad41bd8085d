/*
 * Issues Volley requests through VolleySingleton's queue and reports results either to a Handler
 * as Messages or to a RequestListener. The GET and POST JSON calls send a message with what set to
 * whatSuccess or whatFail, with arg1 and arg2 passed through, and with obj set to the response
 * JSON as a string or to the error's text. The one shared instance keeps the last JSON request in
 * a field so cancelRequest can reach it, and each new JSON request replaces that reference.
 */
package cn.fennevel.schedule.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtils {
    private String TAG = "RequestUtils";
    static RequestUtils mRequestUtils = new RequestUtils();
    private ImageRequest mImageRequest;
    private JsonObjectRequest mJsonObjectRequest;
    private StringRequest mStringRequest;

    public static RequestUtils getInstance() {
        return mRequestUtils;
    }

    public void getJsonRequest(final Handler handler, Context context, String url, Object model, final int whatSuccess, final int whatFail, final int arg1, final int arg2) {

        Log.i(TAG, ">>>>>>>>gson.toJson(url ):" + url);
        // The cast selects the JSONObject constructor overload; a null body makes this a plain
        // GET.
        mJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley delivers responses on the main thread by default; the response is sent on
                // as a string, not as a JSONObject.
                handler.obtainMessage(whatSuccess, arg1, arg2, response.toString()).sendToTarget();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(whatFail, arg1, arg2, error.toString()).sendToTarget();

            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(mJsonObjectRequest);
    }

    /**
     * Reports through listener callbacks instead of a Handler; this StringRequest constructor
     * without a method argument issues a GET.
     */
    public void getStringRequest(Context context, String url, final RequestListener listener) {
        mStringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onSucceed(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFail(error.toString());

            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(mStringRequest);
    }

    public void postJsonRequest(final Handler handler, Context context, String url, Object model, final int whatSuccess, final int whatFail, final int arg1, final int arg2) {
        // The model goes through Gson and back into a JSONObject because JsonObjectRequest takes
        // its body as a JSONObject; a model that serializes to an array or a bare value fails this
        // parse, leaving jsonObject null for the request.
        Gson gson = new Gson();
        String json = gson.toJson(model);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, ">>>>>>>>gson.toJson(model):" + json);
        Log.i(TAG, ">>>>>>>>gson.toJson(url ):" + url);

        mJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handler.obtainMessage(whatSuccess, arg1, arg2, response.toString()).sendToTarget();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.obtainMessage(whatFail, arg1, arg2, error.toString()).sendToTarget();

            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(mJsonObjectRequest);
    }

    /**
     * Cancels only the request stored by the latest getJsonRequest or postJsonRequest call, and
     * one of them must have run first; string requests are not covered.
     */
    public void cancelRequest() {
        mJsonObjectRequest.cancel();
    }

    public interface RequestListener {
        void onSucceed(String msg);

        void onFail(String msg);
    }


}
