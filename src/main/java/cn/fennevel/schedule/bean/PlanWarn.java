package cn.fennevel.schedule.bean;

/**
 * One row of ScheduleNoticeAdapter: plan name, date, start and destination.
 */
public class PlanWarn {
    private String planName;
    private String date;
    private String startPlace;
    private String destinationPlace;

    public String getPlanName() {
        return planName;
    }

    public String getDate() {
        return date;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public String getDestinationPlace() {
        return destinationPlace;
    }
}
