package cn.fennevel.schedule.bean;

/**
 * Login reply; result carries the token sent with later requests and the staff number.
 */
public class LoginInfoBean extends RespBaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String token;
        private String staffCustumNum;

        public String getToken() {
            return token;
        }

        public String getStaffCustumNum() {
            return staffCustumNum;
        }
    }
}
