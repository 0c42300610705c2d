/*
 * Holds the featured-seller list. Data has only items, with no page cursor. Each item is one
 * seller with uri, nickname, avatar, a follow flag and the saleList of cards shown in its row.
 * Only isAttention, likes and isLiked have setters, so a follow or like can be shown on the loaded
 * list in place, without reloading it.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/sale/recommend-list: featured sellers, each with a row of their sales.
 */
public class HomeSelectedModel {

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
     * One page of featured sellers.
     */
    public static class DataBean {

        /**
         * There is no page field here, so this response gives no cursor for asking for a next
         * page.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One seller and the sales shown in its horizontal row.
         */
        public static class ItemsBean {

            private String userinfoUri;
            private String nickname;
            private String headimgurl;
            /**
             * A boolean, while a card's liked state is an int flag, so code updating both must use
             * the two types.
             */
            private boolean isAttention;
            private List<SaleListBean> saleList;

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

            /**
             * Sets the flag on the seller entry, so every card in that seller's row sees the same
             * follow state.
             */
            public void setIsAttention(boolean isAttention) {
                this.isAttention = isAttention;
            }

            public List<SaleListBean> getSaleList() {
                return saleList;
            }

            /**
             * One sale card of the row.
             */
            public static class SaleListBean {

                private String saleUri;
                private String desc;
                private String img;
                /**
                 * An int like the other counts. It is 0 when absent, which can't be told apart
                 * from a real 0 price.
                 */
                private int price;
                private int bidNum;//出价人数
                private int views;
                private int likes;
                private int isLiked;//1 已点赞

                public String getSaleUri() {
                    return saleUri;
                }

                public String getDesc() {
                    return desc;
                }

                public String getImg() {
                    return img;
                }

                public int getPrice() {
                    return price;
                }

                public int getBidNum() {
                    return bidNum;
                }

                public int getViews() {
                    return views;
                }

                public int getLikes() {
                    return likes;
                }

                /**
                 * setLikes and setIsLiked are independent, and nothing here keeps the count and
                 * the flag in step. A caller changing one sets the other too: liking a card at 12
                 * likes means isLiked 1 and likes 13.
                 */
                public void setLikes(int likes) {
                    this.likes = likes;
                }

                public int getIsLiked() {
                    return isLiked;
                }

                public void setIsLiked(int isLiked) {
                    this.isLiked = isLiked;
                }
            }
        }
    }
}
