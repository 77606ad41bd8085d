/*
 * CanSignParam holds a sign type, a plan id and a coordinate object for the sign-in check.
 * signInType and coord can be read back, and planId can only be set.
 */
package cn.fennevel.schedule.model;

/**
 * Values of the canSignIn query: sign type and WGS-84 coordinate.
 */
public class CanSignParam {
    /**
     * planId has no getter, so it is readable only through reflection, for example by a JSON
     * serializer.
     */
    private String planId;
    private String signInType;
    private CoordBean coord;

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getSignInType() {
        return signInType;
    }

    public void setSignInType(String signInType) {
        this.signInType = signInType;
    }

    public CoordBean getCoord() {
        return coord;
    }

    public void setCoord(CoordBean coord) {
        this.coord = coord;
    }

    /**
     * CoordBean is separate from SignInParam's coordinate class and declares lat before lng; both
     * are plain doubles that default to 0 when never set.
     */
    public static class CoordBean {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
