/*
 * Holds one paged response of sale entries that carry video fields. The envelope has code, msg,
 * nowTime and a DataBean whose items list pairs each seller summary (FromshopBean) with one sale
 * (SaleListBean). Every class implements Serializable, so a whole response or any nested part can
 * go through Java serialization as one object graph. None declares serialVersionUID, so the JVM
 * derives one from each class's shape, and adding or removing a field makes earlier serialized
 * bytes unreadable. Values are stored as set, with no checks.
 */
package com.brabenor.wpt.wptnative.model;

import java.io.Serializable;
import java.util.List;

public class NewAuctionVideoModel implements Serializable{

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

    public static class DataBean implements Serializable{

        private boolean isEnd;
        private String page;
        /**
         * For a DataBean to serialize, the List stored here must itself be a serializable
         * implementation such as ArrayList; the field type only promises List.
         */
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

        /**
         * Pairs exactly one seller with one sale per entry. saleList here is a single object, not
         * a list as in the sibling models.
         */
        public static class ItemsBean implements Serializable {

            private FromshopBean fromshop;
            private SaleListBean saleList;

            public FromshopBean getFromshop() {
                return fromshop;
            }

            public SaleListBean getSaleList() {
                return saleList;
            }

            public void setFromshop(FromshopBean fromshop) {
                this.fromshop = fromshop;
            }

            public void setSaleList(SaleListBean saleList) {
                this.saleList = saleList;
            }

            /**
             * Seller summary; level is an int that reads 0 when never set.
             */
            public static class FromshopBean implements Serializable {

                private String shopUri;
                private String nickname;
                private String headImg;
                private int level;

                public String getShopUri() {
                    return shopUri;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getHeadImg() {
                    return headImg;
                }

                public int getLevel() {
                    return level;
                }

                public void setShopUri(String shopUri) {
                    this.shopUri = shopUri;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setHeadImg(String headImg) {
                    this.headImg = headImg;
                }

                public void setLevel(int level) {
                    this.level = level;
                }
            }

            /**
             * One sale with its video fields. price and bidMoney are ints, so amounts have no
             * fractional part and read 0 when unset.
             */
            public static class SaleListBean implements Serializable {

                private String uri;
                private String title;
                private int price;
                private int videoNum;
                private String videoCover;
                /**
                 * videoUrl and videoCover are plain strings; nothing here checks that they are
                 * well-formed or non-null.
                 */
                private String videoUrl;
                private int bidMoney;

                public String getUri() {
                    return uri;
                }

                public String getTitle() {
                    return title;
                }

                public int getPrice() {
                    return price;
                }

                public int getVideoNum() {
                    return videoNum;
                }

                public String getVideoCover() {
                    return videoCover;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                public int getBidMoney() {
                    return bidMoney;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public void setVideoNum(int videoNum) {
                    this.videoNum = videoNum;
                }

                public void setVideoCover(String videoCover) {
                    this.videoCover = videoCover;
                }

                public void setVideoUrl(String videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public void setBidMoney(int bidMoney) {
                    this.bidMoney = bidMoney;
                }
            }
        }
    }
}
