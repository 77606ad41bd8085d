/*
 * MobileMsgBean declares no fields of its own and only nests the message types. ResultBean holds
 * the message header fields and a ContentBean; ContentBean holds the plan date, memo, a
 * ShiftInfoBean and a list of DetailsBean stations. The parser fills ResultBean through its
 * setters and builds ContentBean separately, handing it in with setContent. The nested classes
 * have no setters, so their values can only come from reflection by field name. Several header
 * fields (type, receiver, sendTime, originator, readTime) have setters but no getters, so nothing
 * here reads them back.
 */
package cn.fennevel.schedule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * routePlan messages (排班计划). ResolerJsonUtil reads the reply entry by entry into ResultBean;
 * ResultBean and all it holds are Serializable so PlanFragment can pass one in an Intent.
 */
public class MobileMsgBean {

    /**
     * A field added here must itself be Serializable, or writing the object into an Intent fails
     * at run time.
     */
    public static class ResultBean implements Serializable {
        private String id;
        private String type;
        private String title;
        private String receiver;
        private String createTime;
        private String sendTime;
        private boolean originator;
        /**
         * readed is the one header flag that has both a getter and a setter, so the list code can
         * both read it and change it after parsing.
         */
        private boolean readed;
        private String readTime;
        /**
         * content is set apart from the header fields, which lets the content object be parsed as
         * its own JSON.
         */
        private ContentBean content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setOriginator(boolean originator) {
            this.originator = originator;
        }

        public boolean isReaded() {
            return readed;
        }

        public void setReaded(boolean readed) {
            this.readed = readed;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        /**
         * The plan itself, parsed by Gson from the message's content object.
         */
        public static class ContentBean implements Serializable {
            /**
             * These fields get values only through Gson's reflection, so each name must match its
             * JSON key exactly; a renamed field stays null.
             */
            private String planDate;
            private String memo;
            private ShiftInfoBean shiftInfo;
            /**
             * Gson leaves this list null when the key is missing, so callers must check for null
             * before iterating.
             */
            private List<DetailsBean> details;

            public String getPlanDate() {
                return planDate;
            }

            public String getMemo() {
                return memo;
            }

            public ShiftInfoBean getShiftInfo() {
                return shiftInfo;
            }

            public List<DetailsBean> getDetails() {
                return details;
            }

            public static class ShiftInfoBean implements Serializable {
                private String vehCustomNum;//车辆自编号

                public String getVehCustomNum() {
                    return vehCustomNum;
                }
            }

            /**
             * One station of the plan with its planned departure time.
             */
            public static class DetailsBean implements Serializable {
                /**
                 * Both values are kept as the strings found in the JSON; no time parsing happens
                 * here.
                 */
                private String stationName;
                private String plannedDepartTime;

                public String getStationName() {
                    return stationName;
                }

                public String getPlannedDepartTime() {
                    return plannedDepartTime;
                }
            }
        }
    }
}
