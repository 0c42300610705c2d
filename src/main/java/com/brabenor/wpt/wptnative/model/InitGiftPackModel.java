package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/giftpack/init-gift-pack: the new-user gift pack popup and what its button does.
 */
public class InitGiftPackModel {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Gift pack popup: title and desc are HTML; the button calls buttonApi after login, or else opens buttonHref.
     */
    public static class DataBean {

        /**
         * title and desc hold HTML, so render them as markup rather than as plain text.
         */
        private String title;
        private String desc;
        private String img;
        private String buttonText;
        /**
         * The button uses this only after login and buttonHref otherwise, so one popup can need
         * both values.
         */
        private String buttonApi;
        private String buttonHref;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getButtonApi() {
            return buttonApi;
        }

        public String getButtonHref() {
            return buttonHref;
        }
    }
}
