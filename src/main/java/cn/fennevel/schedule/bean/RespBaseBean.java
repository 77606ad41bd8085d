package cn.fennevel.schedule.bean;

/**
 * Common part of every ischapi reply: errCode 0 means success, otherwise errMsg tells why.
 */
public class RespBaseBean {
    private int errCode;
    private String errMsg;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
