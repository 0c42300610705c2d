/*
 * Holds session data alongside a nested UserinfoBean with a user summary. UserInfoModel reuses
 * UserinfoBean as its data payload, so changing UserinfoBean's fields changes what both classes
 * carry. All fields are plain Strings, ints or the nested bean, with no validation, and unset ones
 * stay null or 0.
 */
package com.brabenor.wpt.wptnative.model;

public class UserInfoDataBean {

    private String type;
    /**
     * sid, cookie and openid are kept as raw Strings and returned unchanged; nothing here encodes,
     * trims or expires them.
     */
    private String sid;
    private String cookie;
    private String openid;
    private UserinfoBean userinfo;
    private String uri;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public static class UserinfoBean {

        /**
         * isLogin is an int flag rather than a boolean, so its meaning rests on the numeric values
         * callers set.
         */
        private int isLogin;
        private int sellerLevel;
        /**
         * buyerLevel and memberLevel are Strings here but ints in UserCenterInfo.DataBean, so
         * moving values between the two needs parsing.
         */
        private String buyerLevel;
        private String nickname;
        private String memberLevel;
        private String headimgurl;
        /**
         * hasTelephone and isSubscribe are Strings, not booleans, so a check must compare text,
         * and null means the value was never set.
         */
        private String hasTelephone;
        private String uri;
        /**
         * memberTime is an int, and no unit is applied here.
         */
        private int memberTime;
        private String isSubscribe;

        public int getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(int isLogin) {
            this.isLogin = isLogin;
        }

        public int getSellerLevel() {
            return sellerLevel;
        }

        public void setSellerLevel(int sellerLevel) {
            this.sellerLevel = sellerLevel;
        }

        public String getBuyerLevel() {
            return buyerLevel;
        }

        public void setBuyerLevel(String buyerLevel) {
            this.buyerLevel = buyerLevel;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMemberLevel() {
            return memberLevel;
        }

        public void setMemberLevel(String memberLevel) {
            this.memberLevel = memberLevel;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getHasTelephone() {
            return hasTelephone;
        }

        public void setHasTelephone(String hasTelephone) {
            this.hasTelephone = hasTelephone;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public int getMemberTime() {
            return memberTime;
        }

        public void setMemberTime(int memberTime) {
            this.memberTime = memberTime;
        }

        public String getIsSubscribe() {
            return isSubscribe;
        }

        public void setIsSubscribe(String isSubscribe) {
            this.isSubscribe = isSubscribe;
        }
    }
}
