package cn.fennevel.schedule.bean;

import java.util.List;

/**
 * canSignIn reply: whether the coordinate is inside the attendance range, and the user's plan ids.
 */
public class CanSignBean extends RespBaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private boolean canSignIn;
        private List<Integer> planIdList;

        public boolean isCanSignIn() {
            return canSignIn;
        }

        public List<Integer> getPlanIdList() {
            return planIdList;
        }
    }
}
