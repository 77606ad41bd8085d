/*
 * Carries the user name and password of a login request through setters only; this class never
 * reads them back.
 */
package cn.fennevel.schedule.model;

public class LoginParam {
    private String userName;
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
