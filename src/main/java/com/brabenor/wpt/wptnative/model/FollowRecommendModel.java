/*
 * Models a nested response. The envelope holds a DataBean whose shopList has one ShopListBean per
 * shop, and each of those pairs a ShopUserinfoBean profile with a saleList of SaleListBean
 * entries. Reaching a sale goes through getData, getShopList, an index into the list, then
 * getSaleList. Any level may be null if nothing set it, since no object field is initialised.
 * There is no logic beyond getters and setters that store and return shared references.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class FollowRecommendModel {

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
         * Stored as int rather than boolean like ShopUserinfoBean.isAttention, so callers compare
         * it against a number; it defaults to 0.
         */
        private int isWechat;
        private List<ShopListBean> shopList;

        public int getIsWechat() {
            return isWechat;
        }

        public List<ShopListBean> getShopList() {
            return shopList;
        }

        public void setIsWechat(int isWechat) {
            this.isWechat = isWechat;
        }

        public void setShopList(List<ShopListBean> shopList) {
            this.shopList = shopList;
        }

        public static class ShopListBean {

            private List<SaleListBean> saleList;
            private ShopUserinfoBean shopUserinfo;

            public List<SaleListBean> getSaleList() {
                return saleList;
            }

            public ShopUserinfoBean getShopUserinfo() {
                return shopUserinfo;
            }

            public void setSaleList(List<SaleListBean> saleList) {
                this.saleList = saleList;
            }

            public void setShopUserinfo(ShopUserinfoBean shopUserinfo) {
                this.shopUserinfo = shopUserinfo;
            }

            public static class SaleListBean {

                private String img;
                /**
                 * Primitive int, so a sale without this value reads as 0.
                 */
                private int increase;
                private String uri;

                public String getImg() {
                    return img;
                }

                public int getIncrease() {
                    return increase;
                }

                public String getUri() {
                    return uri;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setIncrease(int increase) {
                    this.increase = increase;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }
            }

            public static class ShopUserinfoBean {

                /**
                 * fans is a String, not a number, so any arithmetic on it needs parsing first.
                 */
                private String fans;
                private String headimgurl;
                private boolean isAttention;
                private String nickname;
                /**
                 * sellerLevel defaults to 0 when unset, which cannot be told apart from an
                 * explicit level 0.
                 */
                private int sellerLevel;
                private String userinfoUri;

                public String getFans() {
                    return fans;
                }

                public String getHeadimgurl() {
                    return headimgurl;
                }

                public String getNickname() {
                    return nickname;
                }

                public int getSellerLevel() {
                    return sellerLevel;
                }

                public String getUserinfoUri() {
                    return userinfoUri;
                }

                /**
                 * Named isIsAttention because the field itself is isAttention; it stays false
                 * until setIsAttention is called.
                 */
                public boolean isIsAttention() {
                    return isAttention;
                }

                public void setFans(String fans) {
                    this.fans = fans;
                }

                public void setHeadimgurl(String headimgurl) {
                    this.headimgurl = headimgurl;
                }

                public void setIsAttention(boolean isAttention) {
                    this.isAttention = isAttention;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setSellerLevel(int sellerLevel) {
                    this.sellerLevel = sellerLevel;
                }

                public void setUserinfoUri(String userinfoUri) {
                    this.userinfoUri = userinfoUri;
                }
            }
        }
    }
}
