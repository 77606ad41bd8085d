/*
 * Response bean that, in addition to what it inherits from RespBaseBean, holds a nested captcha
 * result made of an identifier, a format string and an image-data string, each exposed through
 * plain getters and setters.
 */
package cn.fennevel.schedule.bean;

public class CaptchaBean extends RespBaseBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Nested result record; its three string fields are stored as given, with no checks.
     */
    public static class ResultBean {

        private String captchaId;
        private String format;
        private String imageData;

        public String getCaptchaId() {
            return captchaId;
        }

        public void setCaptchaId(String captchaId) {
            this.captchaId = captchaId;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getImageData() {
            return imageData;
        }

        public void setImageData(String imageData) {
            this.imageData = imageData;
        }
    }
}
