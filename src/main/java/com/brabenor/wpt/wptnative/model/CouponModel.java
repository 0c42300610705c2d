/*
 * Models a paged coupon response: a code, message and nowTime wrap a DataBean holding a string
 * page marker, an end flag and item rows, and each row nests one CouponBean. The rows mix ints and
 * longs for their times and hold one extra flag, isDetailOpen, alongside the other fields. Every
 * class is plain mutable state with no validation, so unset numbers read 0, flags false and
 * references null.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class CouponModel {

    private int code;
    private DataBean data;
    private String msg;
    private int nowTime;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getNowTime() {
        return nowTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }

    public static class DataBean {

        /**
         * A String, not a number; nothing here parses or advances it.
         */
        private String page;
        private List<ItemsBean> items;
        /**
         * Reads false until set; the accessors isIsEnd and setIsEnd keep the is prefix of the
         * field name.
         */
        private boolean isEnd;

        public String getPage() {
            return page;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One coupon row: category, secCategory and shopId are ints, while the saleUri and
         * userinfoUri links are strings.
         */
        public static class ItemsBean {

            private int category;
            /**
             * An int, while useEndTime and useOpenTime are longs, so values outside the int range
             * cannot be held here.
             */
            private int createTime;
            /**
             * Its accessors isDetailOpen and setDetailOpen drop the is prefix, unlike isIsEnd
             * above; it starts false, and toggling it changes only this object.
             */
            private boolean isDetailOpen;
            private String nickname;
            private String saleContent;
            private String saleUri;
            private int secCategory;
            private int shopId;
            private String userinfoUri;
            /**
             * Both use bounds are longs stored as given; nothing here checks that useOpenTime
             * comes before useEndTime or compares either with a current time.
             */
            private long useEndTime;
            private long useOpenTime;
            /**
             * Null until setCoupon is called, so code reading coupon fields through getCoupon must
             * check it first.
             */
            private CouponBean coupon;

            public int getCategory() {
                return category;
            }

            public int getCreateTime() {
                return createTime;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSaleContent() {
                return saleContent;
            }

            public String getSaleUri() {
                return saleUri;
            }

            public int getSecCategory() {
                return secCategory;
            }

            public int getShopId() {
                return shopId;
            }

            public String getUserinfoUri() {
                return userinfoUri;
            }

            public long getUseEndTime() {
                return useEndTime;
            }

            public long getUseOpenTime() {
                return useOpenTime;
            }

            public CouponBean getCoupon() {
                return coupon;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public void setCreateTime(int createTime) {
                this.createTime = createTime;
            }

            public boolean isDetailOpen() {
                return isDetailOpen;
            }

            public void setDetailOpen(boolean detailOpen) {
                isDetailOpen = detailOpen;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setSaleContent(String saleContent) {
                this.saleContent = saleContent;
            }

            public void setSaleUri(String saleUri) {
                this.saleUri = saleUri;
            }

            public void setSecCategory(int secCategory) {
                this.secCategory = secCategory;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public void setUserinfoUri(String userinfoUri) {
                this.userinfoUri = userinfoUri;
            }

            public void setUseEndTime(long useEndTime) {
                this.useEndTime = useEndTime;
            }

            public void setUseOpenTime(long useOpenTime) {
                this.useOpenTime = useOpenTime;
            }

            public void setCoupon(CouponBean coupon) {
                this.coupon = coupon;
            }

            /**
             * Coupon details: type and cornerStatus are bare ints with no constants defined here,
             * and value stays a String, so any arithmetic on it needs parsing by the caller.
             */
            public static class CouponBean {

                private String activityCode;
                private int type;
                private String amountDescribe;
                private int cornerStatus;
                private String noviceSale;
                /**
                 * A list of strings that may be null; getRuleDescribe returns the stored list
                 * itself.
                 */
                private List<String> ruleDescribe;
                /**
                 * A boolean despite the Type suffix; its accessors are isShareCouponType and
                 * setShareCouponType.
                 */
                private boolean shareCouponType;
                private String shareSaleUri;
                private String value;

                public String getActivityCode() {
                    return activityCode;
                }

                public int getType() {
                    return type;
                }

                public String getAmountDescribe() {
                    return amountDescribe;
                }

                public int getCornerStatus() {
                    return cornerStatus;
                }

                public String getNoviceSale() {
                    return noviceSale;
                }

                public List<String> getRuleDescribe() {
                    return ruleDescribe;
                }

                public boolean isShareCouponType() {
                    return shareCouponType;
                }

                public String getShareSaleUri() {
                    return shareSaleUri;
                }

                public String getValue() {
                    return value;
                }

                public void setActivityCode(String activityCode) {
                    this.activityCode = activityCode;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setAmountDescribe(String amountDescribe) {
                    this.amountDescribe = amountDescribe;
                }

                public void setCornerStatus(int cornerStatus) {
                    this.cornerStatus = cornerStatus;
                }

                public void setNoviceSale(String noviceSale) {
                    this.noviceSale = noviceSale;
                }

                public void setRuleDescribe(List<String> ruleDescribe) {
                    this.ruleDescribe = ruleDescribe;
                }

                public void setShareCouponType(boolean shareCouponType) {
                    this.shareCouponType = shareCouponType;
                }

                public void setShareSaleUri(String shareSaleUri) {
                    this.shareSaleUri = shareSaleUri;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
