/*
 * Carries the token of a logout request through a setter only.
 */
package cn.fennevel.schedule.model;

public class LogoutParam {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
