/*
 * Builds the server endpoint URLs as compile-time constants by appending paths to one base URL.
 */
package cn.fennevel.schedule.utils;

public class URLS {

      public static final String baseUrl = "http://203.0.113.10:32561/ischapi/";

        public static final  String qryCaptcha = baseUrl+"captcha";
    public static final String loginUrl =baseUrl+"login";
        public static final String updateDevToken = baseUrl+ "updateDevToken";
        public static final String canSign = baseUrl + "canSignIn";
        public static final String signIn = baseUrl + "signIn";
        public static final String logout = baseUrl + "logout";

        public static final String mobileMsg = baseUrl + "mobileMsgs";
        /**
         * The plan and schedule URLs already carry a msgType parameter and end with '&', so
         * callers append further query parameters directly.
         */
        public static final String mobileMsgPlan =baseUrl + "mobileMsgs?msgType=routePlan&";
        public static final String mobileMsgSch = baseUrl + "mobileMsgs?msgType=routeSch&";
        public static final String msgMarkReaded =baseUrl + "mobileMsgs/markReaded";
}
