package cn.fennevel.schedule.bean;

/**
 * Body of the signIn request; planId is empty for driver types (job, jobSignOut).
 */
public class SignInParam {
    private String signInType;
    private String planId;
    private CoordBean coord;

    public void setSignInType(String signInType) {
        this.signInType = signInType;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setCoord(CoordBean coord) {
        this.coord = coord;
    }

    /**
     * WGS-84 coordinate.
     */
    public static class CoordBean {
        private double lng;
        private double lat;

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }
}
