/*
 * Turns a server reply into lists of message beans. Both methods parse an envelope object with
 * errCode, errMsg and result, read result as a JSON array and copy each element's fields into a
 * MobileMsgBean.ResultBean or ScheduleMsgbean.ResultBean, parsing its nested content string with
 * Gson. Each method fills and returns its own static list and clears it on entry, so every call
 * returns the same object and the next call replaces its contents. A JSONException stops parsing
 * and returns the beans read so far.
 */
package cn.fennevel.schedule.utils;

import android.text.TextUtils;

import cn.fennevel.schedule.bean.MobileMsgBean;
import cn.fennevel.schedule.bean.ScheduleMsgbean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResolerJsonUtil {
    private static final String TAG = "ResolerJsonUtil";
    /**
     * Shared by every caller of resolerPlanJson as its return value.
     */
    private static List<MobileMsgBean.ResultBean> mTempPlanDatas = new ArrayList<>();
    private static List<ScheduleMsgbean.ResultBean> mTempScheduleDatas = new ArrayList<>();
    static Gson mGson = new Gson();
    public static List<MobileMsgBean.ResultBean> resolerPlanJson(String json){

        mTempPlanDatas.clear();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // getInt and getString throw JSONException when errCode, errMsg or result is missing,
            // which ends parsing with an empty list.
            int errCode = jsonObject.getInt("errCode");
            String errMsg = jsonObject.getString("errMsg");
            String result = jsonObject.getString("result");
            // An empty result string skips parsing and returns the cleared, empty list.
            if (!TextUtils.isEmpty(result)) {
                // result holds the array as text, so it is parsed a second time; for example, a
                // result of "[{...},{...}]" yields two beans.
                JSONArray jsonArray = new JSONArray(result);
                LogUtil.e(TAG, "jsonArray.length = " + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An element that is not a JSON object throws ClassCastException, which the
                    // catch below does not handle.
                    JSONObject obj = (JSONObject) jsonArray.opt(i);
                    MobileMsgBean.ResultBean bean = new MobileMsgBean.ResultBean();
                    bean.setId(obj.getString("id"));
                    bean.setType(obj.getString("type"));
                    bean.setTitle(obj.getString("title"));
                    bean.setReceiver(obj.getString("receiver"));
                    bean.setCreateTime(obj.getString("createTime"));
                    bean.setSendTime(obj.getString("sendTime"));
                    // getBoolean accepts a boolean or the strings "true" and "false"; any other
                    // value throws JSONException.
                    bean.setOriginator(obj.getBoolean("originator"));
                    bean.setReaded(obj.getBoolean("readed"));

                    bean.setSendTime(obj.getString("createTime"));

                    bean.setReadTime(obj.getString("readTime"));


                    // Gson reports malformed content with an unchecked JsonSyntaxException, which
                    // also passes the JSONException catch.
                    String content = obj.getString("content");
                    LogUtil.e(TAG, "content = " + content);

                    // readed is read again as a string only for the log line; getString turns the
                    // boolean into "true" or "false".
                    String readed = obj.getString("readed");
                    LogUtil.e(TAG, "readed:" + readed);

                    // the content field holds a nested JSON string
                    MobileMsgBean.ResultBean.ContentBean contentBean = mGson.fromJson(content, MobileMsgBean.ResultBean.ContentBean.class);
                    bean.setContent(contentBean);
                    mTempPlanDatas.add(bean);
                }
            }
        } catch (JSONException e) {
            // Beans added before the failing element stay in the returned list.
            LogUtil.e(TAG, "json格式错误");
            e.printStackTrace();
        }


        return mTempPlanDatas;
    }

    /**
     * Same steps as resolerPlanJson, but for schedule messages and without reading readTime.
     */
    public static List<ScheduleMsgbean.ResultBean> resolerScheduleJson(String json){

        mTempScheduleDatas.clear();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            int errCode = jsonObject.getInt("errCode");
            String errMsg = jsonObject.getString("errMsg");
            String result = jsonObject.getString("result");
            if (!TextUtils.isEmpty(result)) {
                JSONArray jsonArray = new JSONArray(result);
                LogUtil.e(TAG, "jsonArray.length = " + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArray.opt(i);
                    ScheduleMsgbean.ResultBean bean = new ScheduleMsgbean.ResultBean();
                    bean.setId(obj.getString("id"));
                    bean.setType(obj.getString("type"));
                    bean.setTitle(obj.getString("title"));
                    bean.setReceiver(obj.getString("receiver"));
                    bean.setCreateTime(obj.getString("createTime"));
                    bean.setOriginator(obj.getBoolean("originator"));
                    bean.setReaded(obj.getBoolean("readed"));

                    bean.setSendTime(obj.getString("createTime"));
                    String content = obj.getString("content");
                    LogUtil.e(TAG, "content = " + content);

                    String readed = obj.getString("readed");
                    LogUtil.e(TAG, "readed:" + readed);

                    // Content is parsed into ScheduleMsgbean's own ContentBean type.
                    ScheduleMsgbean.ResultBean.ContentBean contentBean = mGson.fromJson(content, ScheduleMsgbean.ResultBean.ContentBean.class);
                    bean.setContent(contentBean);
                    mTempScheduleDatas.add(bean);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "json格式错误");
            e.printStackTrace();
        }
        // Returns the shared mTempScheduleDatas, which the next call clears.
        return mTempScheduleDatas;


    }
}
