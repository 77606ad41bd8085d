package cn.fennevel.schedule.bean;

/**
 * Logout reply: only errCode and errMsg.
 */
public class LogoutBean extends RespBaseBean {
}
