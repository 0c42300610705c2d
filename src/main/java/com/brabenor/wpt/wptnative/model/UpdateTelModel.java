package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/telephone/to-update-tel-l: either the data that blocks binding the phone
 * (errorList) or the new login info (userinfo).
 */
public class UpdateTelModel {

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

    public static class DataBean {

        /**
         * Either field may be null. A non-empty errorList means binding is blocked, and its rows
         * are listed by BindPhoneErrorAdapter.
         */
        private List<ErrorListBean> errorList;
        /**
         * Read userinfo only when there is no errorList. It is the new login info for the bound
         * phone.
         */
        private UserInfoDataBean userinfo;

        public List<ErrorListBean> getErrorList() {
            return errorList;
        }

        public UserInfoDataBean getUserinfo() {
            return userinfo;
        }

        /**
         * One blocking entry: an account already holding this data, shown by BindPhoneErrorAdapter
         * (avatar, nickname, uri).
         */
        public static class ErrorListBean {

            private String nickname;
            private String uri;
            /**
             * The adapter loads headimgurl with the default head icon passed as its placeholder.
             */
            private String headimgurl;

            public String getNickname() {
                return nickname;
            }

            public String getUri() {
                return uri;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }
        }
    }
}
