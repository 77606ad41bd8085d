/*
 * Holds values shared across the app as static fields. The non-final fields are mutable
 * process-wide state, such as the login token, credentials, push device token and several flags,
 * read and written from different screens and lost when the process ends. The final fields are
 * server URLs, string keys for sign-in records and integer message codes that pair with the
 * Handler-based request helpers.
 */
package cn.fennevel.schedule.utils;

public class Constant {

    public static  String LOGIN_TOKEN ="";


    public static String user="";//登录返回的用户名
    public static String pwd="";
    public  static   String devToken="";//推送消息返回的标识
    public static String staffCustumNum="";
    public static boolean isPad = false;
   public static boolean isExit =false;
   public static  boolean isPushMessage=false;
    public static   boolean isScheduleNotification =false;


    /**
     * A static final String built only from literals is a compile-time constant, so classes using
     * baseUrl, qryCaptcha or loginUrl embed the text and must be recompiled when it changes.
     */
    public static final String baseUrl = "http://192.168.0.85:8081/ischapi/";
    public static final String qryCaptcha = baseUrl + "captcha";


    /**
     * Keys come in triples, a base key plus its _time and _address variants, for driver (job) and
     * operation (biz) sign-in and sign-out.
     */
    public static final String SIGNINTYPE_driver_SignIn = "job";
    public static final String SIGNINTYPE_driver_SignIn_time = "jobtime";
    public static final String SIGNINTYPE_driver_SignIn_address = "jobaddress";
    public static final String SIGNINTYPE_driver_SignOut = "jobSignOut";
    public static final String SIGNINTYPE_driver_SignOut_time = "jobSignOuttime";
    public static final String SIGNINTYPE_driver_SignOut_address = "jobSignOutaddress";
    public static final String SIGNINTYPE_operation__signOut = "bizSignOut";
    public static final String SIGNINTYPE_operation__signOut_time = "bizSignOuttime";
    public static final String SIGNINTYPE_operation__signOut_address = "bizSignOutaddress";
    public static final String SIGNINTYPE_operation_signIn = "biz";
    public static final String SIGNINTYPE_operation_signIn_time = "biztime";
    public static final String SIGNINTYPE_operation_signIn_address = "bizaddress";

    public static final String blowfish_key="BLOWFISH_KEY_PLACEHOLDER";

    public static final String loginUrl = baseUrl + "login";

    /**
     * These codes are passed as Message.what to OkHttpRequestUtils and RequestUtils; success
     * values are odd and failure values even, and all are distinct so one Handler can switch on
     * them.
     */
    public static final int qryCaptchaSuccess = 1;
    public static final int qryCaptchaFail = 2;

    public static final int loginSuccess = 3;
    public static final int loginFail = 4;

    public static final int canSignSuccess = 5;
    public static final int canSignFail = 6;

    public static final int logoutSuccess = 7;
    public static final int logoutFail = 8;

    public static final int signinSuccess = 9;
    public static final int signinFail = 10;

    public static final int updateDevTokenSuccess = 11;
    public static final int updateDevTokenFail = 12;

    public static final int mobileMsgSuccess = 13;
    public static final int mobileMsgFail = 14;

    public static final int msgMarkReadedSuccess = 15;
    public static final int msgMarkReadedFail = 16;

    public static final int notifiMsgSuccess = 17;
    public static final int notifiMsgFail = 18;
    /**
     * MIME type for JSON request bodies.
     */
    public static final String Content_type_Value = "application/json";

}
