/*
 * Holds the name string of the package's own MIPUSH_RECEIVE permission.
 */
package cn.fennevel.schedule;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "cn.fennevel.schedule.permission.MIPUSH_RECEIVE";
    }
}
