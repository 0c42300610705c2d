/*
 * Holds one paged response of recommendations. The envelope carries code, msg, nowTime and a
 * DataBean with the end flag, page marker and ItemsBean list. Each ItemsBean is one recommending
 * user, with name, avatar, follow flag and recommendTime, and owns a list of SaleListBean sale
 * entries. Each sale entry carries counts, a price, category strings and its own userinfoUri.
 * Nothing here counts, sorts or filters the lists, so their order and size are whatever was set.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class SaleRecommendModel {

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
         * isEnd reads false until set, so a DataBean that was never filled in looks as if more
         * pages remain.
         */
        private boolean isEnd;
        private String page;
        private List<ItemsBean> items;

        public boolean isIsEnd() {
            return isEnd;
        }

        public String getPage() {
            return page;
        }

        public List<ItemsBean> getItems() {
            return items;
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

        public static class ItemsBean {

            /**
             * recommendTime is an int, so it can hold at most 2147483647.
             */
            private int recommendTime;
            private String userinfoUri;
            private String nickname;
            private String headimgurl;
            /**
             * isAttention is a boolean here, while MayHaveInterestModel keeps a field of the same
             * name as an int, so code shared between the two needs a conversion.
             */
            private boolean isAttention;
            /**
             * saleList is null until set, not an empty list, so code must check it before
             * iterating.
             */
            private List<SaleListBean> saleList;

            public int getRecommendTime() {
                return recommendTime;
            }

            public String getUserinfoUri() {
                return userinfoUri;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public boolean isIsAttention() {
                return isAttention;
            }

            public List<SaleListBean> getSaleList() {
                return saleList;
            }

            public void setRecommendTime(int recommendTime) {
                this.recommendTime = recommendTime;
            }

            public void setUserinfoUri(String userinfoUri) {
                this.userinfoUri = userinfoUri;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }

            public void setIsAttention(boolean isAttention) {
                this.isAttention = isAttention;
            }

            public void setSaleList(List<SaleListBean> saleList) {
                this.saleList = saleList;
            }

            public static class SaleListBean {

                private String uri;
                private String desc;
                private String img;
                /**
                 * likes, views and bidNum are independent ints; nothing here keeps them consistent
                 * with each other or non-negative.
                 */
                private int likes;
                private int views;
                private int bidNum;
                /**
                 * isLiked is an int flag rather than a boolean, so checks on it are numeric, and
                 * it reads 0 when unset.
                 */
                private int isLiked;
                /**
                 * price is an int, so it has no fractional part.
                 */
                private int price;
                /**
                 * secCategory and category are Strings here, unlike the int fields of the same
                 * names in PreviewGoodsBean.
                 */
                private String secCategory;
                private String category;
                /**
                 * This userinfoUri is separate from the one on the enclosing ItemsBean, and this
                 * code never keeps the two in step.
                 */
                private String userinfoUri;

                public String getUri() {
                    return uri;
                }

                public String getDesc() {
                    return desc;
                }

                public String getImg() {
                    return img;
                }

                public int getLikes() {
                    return likes;
                }

                public int getViews() {
                    return views;
                }

                public int getBidNum() {
                    return bidNum;
                }

                public int getIsLiked() {
                    return isLiked;
                }

                public int getPrice() {
                    return price;
                }

                public String getSecCategory() {
                    return secCategory;
                }

                public String getCategory() {
                    return category;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setLikes(int likes) {
                    this.likes = likes;
                }

                public void setViews(int views) {
                    this.views = views;
                }

                public void setBidNum(int bidNum) {
                    this.bidNum = bidNum;
                }

                public void setIsLiked(int isLiked) {
                    this.isLiked = isLiked;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public void setSecCategory(String secCategory) {
                    this.secCategory = secCategory;
                }

                public void setCategory(String category) {
                    this.category = category;
                }

                public String getUserinfoUri() {
                    return userinfoUri;
                }

                public void setUserinfoUri(String userinfoUri) {
                    this.userinfoUri = userinfoUri;
                }
            }
        }
    }
}
