/*
 * Holds a single shop profile response, in which the code, msg and nowTime envelope wraps one
 * DataBean. That DataBean carries seller identity, contact, location, rating text, flags and an
 * HtmlBean. It mirrors UserCenterInfo in shape and shares many field names with it, but some types
 * differ, so the two DataBean classes are not interchangeable. Accessors store and return values
 * as given, with no checks, and unset fields stay null, 0 or false.
 */
package com.brabenor.wpt.wptnative.model;

public class UserShopInfoModel {

    private int code;
    private String msg;
    private int nowTime;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getNowTime() {
        return nowTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * bail is a String here but a double in UserAttentionModel.ItemsBean, so arithmetic on it
         * needs parsing and a plan for non-numeric text.
         */
        private String bail;
        /**
         * verifyType is a String and isVerify a separate boolean, and nothing keeps the two in
         * step.
         */
        private String verifyType;
        /**
         * sellDisputeRate, rate, replyRate and sellFaultRate are stored as text, so sorting them
         * as Strings orders by characters and puts "10" before "9".
         */
        private String sellDisputeRate;
        private String shopIntroduce;
        private String rate;
        private String nickname;
        private String replyRate;
        private String uri;
        private String fansNum;
        /**
         * isUp, isInBlackList, isVerify and isAttention use isIs getters, so their bean property
         * names keep the is prefix.
         */
        private boolean isUp;
        private boolean isInBlackList;
        /**
         * sellerLevel is an int while sellerLevelScores is a String, so comparing a level with its
         * score requires parsing.
         */
        private int sellerLevel;
        private boolean isVerify;
        private String province;
        private String weixin;
        private String sellFaultRate;
        private String img;
        private String city;
        /**
         * isSelf is exposed through isSelf() and setSelf, giving the bean property name self, as
         * in UserCenterInfo.
         */
        private boolean isSelf;
        private String contact;
        private boolean isAttention;
        /**
         * status is an int with no named constants here, so callers compare it against raw
         * numbers, and 0 also means unset.
         */
        private int status;
        private boolean admin;
        private String sellerLevelScores;
        private String telephone;
        private String doorHead;
        private String headimgurl;
        private HtmlBean html;
        /**
         * token is held as a plain String and returned unchanged.
         */
        private String token;

        public String getBail() {
            return bail;
        }

        public void setBail(String bail) {
            this.bail = bail;
        }

        public String getVerifyType() {
            return verifyType;
        }

        public void setVerifyType(String verifyType) {
            this.verifyType = verifyType;
        }

        public String getSellDisputeRate() {
            return sellDisputeRate;
        }

        public void setSellDisputeRate(String sellDisputeRate) {
            this.sellDisputeRate = sellDisputeRate;
        }

        public String getShopIntroduce() {
            return shopIntroduce;
        }

        public void setShopIntroduce(String shopIntroduce) {
            this.shopIntroduce = shopIntroduce;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getReplyRate() {
            return replyRate;
        }

        public void setReplyRate(String replyRate) {
            this.replyRate = replyRate;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getFansNum() {
            return fansNum;
        }

        public void setFansNum(String fansNum) {
            this.fansNum = fansNum;
        }

        public boolean isIsUp() {
            return isUp;
        }

        public void setIsUp(boolean isUp) {
            this.isUp = isUp;
        }

        public boolean isIsInBlackList() {
            return isInBlackList;
        }

        public void setIsInBlackList(boolean isInBlackList) {
            this.isInBlackList = isInBlackList;
        }

        public int getSellerLevel() {
            return sellerLevel;
        }

        public void setSellerLevel(int sellerLevel) {
            this.sellerLevel = sellerLevel;
        }

        public boolean isIsVerify() {
            return isVerify;
        }

        public void setIsVerify(boolean isVerify) {
            this.isVerify = isVerify;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getSellFaultRate() {
            return sellFaultRate;
        }

        public void setSellFaultRate(String sellFaultRate) {
            this.sellFaultRate = sellFaultRate;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public boolean isSelf() {
            return isSelf;
        }

        /**
         * Unlike UserCenterInfo.setSelf, the parameter shares the field's name, so the this
         * qualifier is required; without it the parameter would be assigned to itself and the
         * field would stay unchanged.
         */
        public void setSelf(boolean isSelf) {
            this.isSelf = isSelf;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public boolean isIsAttention() {
            return isAttention;
        }

        public void setIsAttention(boolean isAttention) {
            this.isAttention = isAttention;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isAdmin() {
            return admin;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public String getSellerLevelScores() {
            return sellerLevelScores;
        }

        public void setSellerLevelScores(String sellerLevelScores) {
            this.sellerLevelScores = sellerLevelScores;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getDoorHead() {
            return doorHead;
        }

        public void setDoorHead(String doorHead) {
            this.doorHead = doorHead;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public HtmlBean getHtml() {
            return html;
        }

        public void setHtml(HtmlBean html) {
            this.html = html;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
