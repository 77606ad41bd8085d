/*
 * ScheduleMsgbean declares no fields of its own and only nests ResultBean, which holds one
 * dispatch message's header fields and a ContentBean. The parser fills ResultBean through setters
 * and hands in the separately parsed content. Unlike the plan messages, these types are not
 * Serializable, so they cannot travel in an Intent as Serializable extras.
 */
package cn.fennevel.schedule.bean;

/**
 * routeSch messages (调度通知). ResolerJsonUtil reads the reply entry by entry into ResultBean.
 */
public class ScheduleMsgbean {

    /**
     * Only title, readed and content can be read back; the other header fields are write-only
     * here.
     */
    public static class ResultBean {
        private String id;
        private String type;
        private String title;
        private String receiver;
        private String createTime;
        private String sendTime;
        private boolean originator;
        private boolean readed;
        private ContentBean content;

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

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        /**
         * Parsed by Gson from the message's content object; departTime may be UTC
         * ("yyyy-MM-dd'T'HH:mm:ss'Z'") or plain text.
         */
        public static class ContentBean {
            /**
             * The view code passes this through DateUtil.utc2Local, which returns the text
             * unchanged when it is not in the UTC pattern.
             */
            private String departTime;
            private String departStnToArriveStn;

            public String getDepartTime() {
                return departTime;
            }

            public String getDepartStnToArriveStn() {
                return departStnToArriveStn;
            }
        }
    }
}
