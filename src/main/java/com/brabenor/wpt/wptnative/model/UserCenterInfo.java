/*
 * Holds a single profile response, in which the code, msg and nowTime envelope wraps one DataBean.
 * That DataBean carries identity, contact, location, level and score fields plus several boolean
 * flags. Unlike the list models there is no paging and no list: data is one bean. Each accessor
 * stores or returns its value as given, without validation or copying.
 */
package com.brabenor.wpt.wptnative.model;

public class UserCenterInfo {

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
         * admin uses isAdmin and setAdmin, so its bean property is admin, while isIsAttention
         * further down yields a property that keeps the is prefix.
         */
        private boolean admin;
        private String contact;
        /**
         * html is of type HtmlBean, the same type UserShopInfoModel.DataBean uses, so both profile
         * models share one nested structure for it.
         */
        private HtmlBean html;
        /**
         * attentionCount is an int defaulting to 0, so an absent count reads as zero.
         */
        private int attentionCount;
        /**
         * Rates and scores such as buyReturnedRate, buyFaultRate, buyerLevelScores and
         * memberLevelScores are Strings, while buyerLevel and memberLevel are ints, so code
         * comparing a level with its score must parse the score text.
         */
        private String buyReturnedRate;
        private String buyerLevelScores;
        /**
         * needScreenPhone is only a stored flag, and nothing in this class hides or masks
         * telephone based on it.
         */
        private boolean needScreenPhone;
        private String province;
        private String userinfoUri;
        private int buyerLevel;
        private String signature;
        private String memberLevelScores;
        private String city;
        private String img;
        private String buyFaultRate;
        private String weixin;
        private String nickname;
        private String headimgurl;
        private int memberLevel;
        private String telephone;
        private boolean isAttention;
        /**
         * isSelf is read through isSelf() and written through setSelf, so its bean property name
         * is self, unlike isAttention and isInBlackList, whose getters keep the is prefix.
         */
        private boolean isSelf;
        private boolean isInBlackList;

        public boolean isAdmin() {
            return admin;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public HtmlBean getHtml() {
            return html;
        }

        public void setHtml(HtmlBean html) {
            this.html = html;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }

        public String getBuyReturnedRate() {
            return buyReturnedRate;
        }

        public void setBuyReturnedRate(String buyReturnedRate) {
            this.buyReturnedRate = buyReturnedRate;
        }

        public String getBuyerLevelScores() {
            return buyerLevelScores;
        }

        public void setBuyerLevelScores(String buyerLevelScores) {
            this.buyerLevelScores = buyerLevelScores;
        }

        public boolean isNeedScreenPhone() {
            return needScreenPhone;
        }

        public void setNeedScreenPhone(boolean needScreenPhone) {
            this.needScreenPhone = needScreenPhone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getUserinfoUri() {
            return userinfoUri;
        }

        public void setUserinfoUri(String userinfoUri) {
            this.userinfoUri = userinfoUri;
        }

        public int getBuyerLevel() {
            return buyerLevel;
        }

        public void setBuyerLevel(int buyerLevel) {
            this.buyerLevel = buyerLevel;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getMemberLevelScores() {
            return memberLevelScores;
        }

        public void setMemberLevelScores(String memberLevelScores) {
            this.memberLevelScores = memberLevelScores;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getBuyFaultRate() {
            return buyFaultRate;
        }

        public void setBuyFaultRate(String buyFaultRate) {
            this.buyFaultRate = buyFaultRate;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public int getMemberLevel() {
            return memberLevel;
        }

        public void setMemberLevel(int memberLevel) {
            this.memberLevel = memberLevel;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public boolean isIsAttention() {
            return isAttention;
        }

        public void setIsAttention(boolean isAttention) {
            this.isAttention = isAttention;
        }

        public boolean isSelf() {
            return isSelf;
        }

        /**
         * The parameter is named self, so the assignment needs no this qualifier to reach the
         * field.
         */
        public void setSelf(boolean self) {
            isSelf = self;
        }

        public boolean isIsInBlackList() {
            return isInBlackList;
        }

        public void setIsInBlackList(boolean isInBlackList) {
            this.isInBlackList = isInBlackList;
        }

    }
}
