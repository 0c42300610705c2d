/*
 * Plain data holder for a shop profile: a top-level record with code, msg, nowTime and one nested
 * DataBean, which in turn holds two lists of small tag types. Nothing is computed. Each setter
 * stores its argument as given and each getter returns the stored field, so the values come
 * entirely from whoever fills the object. Fields that were never set keep Java defaults: 0 for
 * ints and doubles, false for booleans, null for Strings, beans and lists. No method validates,
 * copies or converts anything, so null or out-of-range values pass straight through.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class ShopInfoNewModel {
    private int code;
    private String msg;
    /**
     * nowTime is an int here, while ShopMessageModel declares the same-named field as a long. Code
     * moving values between the two must convert explicitly.
     */
    private int nowTime;
    /**
     * Stays null until setData is called, so callers must check getData before reading any shop
     * field.
     */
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

    /**
     * Declares no constructor, so Java supplies the implicit no-arg one. All fields start at their
     * defaults until individual setters run.
     */
    public static class DataBean {
        private String nickname;
        private String img;
        private String province;
        private String city;
        /**
         * rate, replyRate, sellFaultRate and sellDisputeRate are all kept as Strings. Any numeric
         * comparison needs the caller to parse them first, and nothing here checks their format.
         */
        private String rate;
        private String telephone;
        private String headimgurl;
        private HtmlBean html;
        private boolean isAttention;
        private String cTime;
        /**
         * bail is a double here, but FromshopBean in ShopMessageModel stores a field of the same
         * name as a String.
         */
        private double bail;
        private int fansNum;
        private boolean isVerify;
        private String sellFaultRate;
        private String sellDisputeRate;
        private int sellerLevel;
        private boolean isInBlackList;
        private String shopIntroduce;
        private boolean admin;
        private String doorHead;
        private String token;
        private String doorHeadBoth;
        private String verifyBusiness;
        private String replyRate;
        private String verifyType;
        private String verifyBusinessFood;
        private int status;
        private String sellerLevelScores;
        private String uri;
        /**
         * Holds RemarkListBean elements even though the field name refers to rate tags. The
         * element class is the one that matters when filling or reading this list.
         */
        private List<RemarkListBean> userRateTagList;
        private List<TagListBean> tagList;
        private boolean isSelf;
        private boolean isUp;
        private boolean isDisputeTwo;
        private boolean isFaultTwo;

        public String getNickname() {
            return nickname;
        }

        public String getImg() {
            return img;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getRate() {
            return rate;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public HtmlBean getHtml() {
            return html;
        }

        /**
         * The boolean getters built as isIs plus the name (isIsAttention, isIsVerify,
         * isIsInBlackList, isIsSelf, isIsUp) make JavaBeans introspection report properties named
         * isAttention and so on. Renaming a getter or setter changes that reported property name.
         */
        public boolean isIsAttention() {
            return isAttention;
        }

        public String getCTime() {
            return cTime;
        }

        public double getBail() {
            return bail;
        }

        public int getFansNum() {
            return fansNum;
        }

        public boolean isIsVerify() {
            return isVerify;
        }

        public String getSellFaultRate() {
            return sellFaultRate;
        }

        public String getSellDisputeRate() {
            return sellDisputeRate;
        }

        public int getSellerLevel() {
            return sellerLevel;
        }

        public boolean isIsInBlackList() {
            return isInBlackList;
        }

        public String getShopIntroduce() {
            return shopIntroduce;
        }

        public boolean isAdmin() {
            return admin;
        }

        public String getDoorHead() {
            return doorHead;
        }

        public String getToken() {
            return token;
        }

        public String getDoorHeadBoth() {
            return doorHeadBoth;
        }

        public String getVerifyBusiness() {
            return verifyBusiness;
        }

        public String getReplyRate() {
            return replyRate;
        }

        public String getVerifyType() {
            return verifyType;
        }

        public String getVerifyBusinessFood() {
            return verifyBusinessFood;
        }

        public int getStatus() {
            return status;
        }

        public String getSellerLevelScores() {
            return sellerLevelScores;
        }

        public String getUri() {
            return uri;
        }

        /**
         * Returns the stored list reference itself, not a copy, so a caller that adds or removes
         * elements changes this bean. The result is null if setUserRateTagList was never called.
         */
        public List<RemarkListBean> getUserRateTagList() {
            return userRateTagList;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public boolean isIsSelf() {
            return isSelf;
        }

        public boolean isIsUp() {
            return isUp;
        }

        /**
         * Unlike isIsSelf, this getter reuses the field name directly, so JavaBeans introspection
         * sees a property named disputeTwo rather than isDisputeTwo. isFaultTwo and setFaultTwo
         * follow the same pattern.
         */
        public boolean isDisputeTwo() {
            return isDisputeTwo;
        }

        public boolean isFaultTwo() {
            return isFaultTwo;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setHtml(HtmlBean html) {
            this.html = html;
        }

        public void setIsAttention(boolean isAttention) {
            this.isAttention = isAttention;
        }

        public void setCTime(String cTime) {
            this.cTime = cTime;
        }

        public void setBail(double bail) {
            this.bail = bail;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public void setIsVerify(boolean isVerify) {
            this.isVerify = isVerify;
        }

        public void setSellFaultRate(String sellFaultRate) {
            this.sellFaultRate = sellFaultRate;
        }

        public void setSellDisputeRate(String sellDisputeRate) {
            this.sellDisputeRate = sellDisputeRate;
        }

        public void setSellerLevel(int sellerLevel) {
            this.sellerLevel = sellerLevel;
        }

        public void setIsInBlackList(boolean isInBlackList) {
            this.isInBlackList = isInBlackList;
        }

        public void setShopIntroduce(String shopIntroduce) {
            this.shopIntroduce = shopIntroduce;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public void setDoorHead(String doorHead) {
            this.doorHead = doorHead;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setDoorHeadBoth(String doorHeadBoth) {
            this.doorHeadBoth = doorHeadBoth;
        }

        public void setVerifyBusiness(String verifyBusiness) {
            this.verifyBusiness = verifyBusiness;
        }

        public void setReplyRate(String replyRate) {
            this.replyRate = replyRate;
        }

        public void setVerifyType(String verifyType) {
            this.verifyType = verifyType;
        }

        public void setVerifyBusinessFood(String verifyBusinessFood) {
            this.verifyBusinessFood = verifyBusinessFood;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSellerLevelScores(String sellerLevelScores) {
            this.sellerLevelScores = sellerLevelScores;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setUserRateTagList(List<RemarkListBean> userRateTagList) {
            this.userRateTagList = userRateTagList;
        }

        public void setTagList(List<TagListBean> tagList) {
            this.tagList = tagList;
        }

        public void setIsSelf(boolean isSelf) {
            this.isSelf = isSelf;
        }

        public void setIsUp(boolean isUp) {
            this.isUp = isUp;
        }

        /**
         * The parameter name differs from the field name, so the assignment needs no this prefix.
         * setFaultTwo relies on the same rule.
         */
        public void setDisputeTwo(boolean disputeTwo) {
            isDisputeTwo = disputeTwo;
        }

        public void setFaultTwo(boolean faultTwo) {
            isFaultTwo = faultTwo;
        }

        /**
         * The only constructor takes three arguments, which means no no-arg constructor exists for
         * this class. Any code that creates one must supply all three values.
         */
        public static class RemarkListBean {
            private String number;
            private String tagName;
            private String tagType;

            /**
             * The parameter order (tagName, number, tagType) differs from the field order (number,
             * tagName, tagType). For example, new RemarkListBean("a", "3", "t") sets tagName to
             * "a" and number to "3", so positional callers must follow the parameters, not the
             * fields.
             */
            public RemarkListBean(String tagName, String number, String tagType) {
                this.tagName = tagName;
                this.number = number;
                this.tagType = tagType;
            }

            public String getNumber() {
                return number;
            }

            public String getTagName() {
                return tagName;
            }

            public String getTagType() {
                return tagType;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public void setTagType(String tagType) {
                this.tagType = tagType;
            }
        }

        /**
         * Like RemarkListBean, this class has only a three-argument constructor, so no no-arg form
         * exists. Here the parameter order matches the field order: tagName, content, icon.
         */
        public static class TagListBean {
            private String tagName;
            private String content;
            private String icon;

            public TagListBean(String tagName, String content, String icon) {
                this.tagName = tagName;
                this.content = content;
                this.icon = icon;
            }

            public String getTagName() {
                return tagName;
            }

            public String getContent() {
                return content;
            }

            public String getIcon() {
                return icon;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

        }
    }
}
