/*
 * Gson fills the reply; result stays null when the reply has no result object, for instance on an
 * error.
 */
package cn.fennevel.schedule.bean;

/**
 * signIn reply; signInTime is UTC, e.g. 2018-03-01T01:02:03.45Z.
 */
public class SigninBean extends RespBaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String signInTime;

        public String getSignInTime() {
            return signInTime;
        }
    }
}
