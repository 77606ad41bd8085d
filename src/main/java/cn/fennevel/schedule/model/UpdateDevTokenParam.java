/*
 * Holds one devToken string as a mutable parameter object, set through the constructor or the
 * setter.
 */
package cn.fennevel.schedule.model;

public class UpdateDevTokenParam {
    private String devToken;

    public UpdateDevTokenParam(String devToken) {
        this.devToken = devToken;
    }

    public String getDevToken() {
        return devToken;
    }

    public void setDevToken(String devToken) {
        this.devToken = devToken;
    }
}
