/*
 * Holds one paged response of shop entries. A top-level envelope carries a status code, message,
 * time value and a DataBean; the DataBean carries the end flag, page marker and list of ItemsBean.
 * Each ItemsBean describes one shop with its own list of SaleListBean preview entries, and exposes
 * its layout type to BaseRecyclerViewAdapterHelper through MultiItemEntity. Every class is plain
 * state behind getters and setters, and nothing validates or derives values. Unset object fields
 * stay null, ints 0 and booleans false.
 */
package com.brabenor.wpt.wptnative.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MayHaveInterestModel {

    private int code;
    private String msg;
    /**
     * nowTime is an int, so it can hold at most 2147483647; nothing here converts or checks it.
     */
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
         * isEnd reads false until setIsEnd is called, so a DataBean that was never filled in looks
         * as if more pages remain to any loop that stops on isIsEnd().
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

        public static class ItemsBean implements MultiItemEntity {

            private String shopName;
            private String city;
            private String rate;
            /**
             * isAttention is an int rather than a boolean, so any check on it is numeric, and it
             * reads 0 when unset.
             */
            private int isAttention;
            private String shopUri;
            private String headImgUrl;
            private List<SaleListBean> saleList;
            /**
             * type feeds getItemType() and starts at 0, which matches neither TYPE_SMALL nor
             * TYPE_BIG. An item must get setType(TYPE_SMALL) or setType(TYPE_BIG) before an
             * adapter keyed on those constants can map it to a layout. There is no getType, so
             * getItemType is the only reader.
             */
            private int type;

            public String getShopName() {
                return shopName;
            }

            public String getCity() {
                return city;
            }

            public String getRate() {
                return rate;
            }

            public int getIsAttention() {
                return isAttention;
            }

            public String getShopUri() {
                return shopUri;
            }

            public String getHeadImgUrl() {
                return headImgUrl;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setIsAttention(int isAttention) {
                this.isAttention = isAttention;
            }

            public void setShopUri(String shopUri) {
                this.shopUri = shopUri;
            }

            public void setHeadImgUrl(String headImgUrl) {
                this.headImgUrl = headImgUrl;
            }

            public List<SaleListBean> getSaleList() {
                return saleList;
            }

            public void setSaleList(List<SaleListBean> saleList) {
                this.saleList = saleList;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Layout keys returned through getItemType(); an adapter that registers layouts for 1
             * and 2 picks one per item from these values.
             */
            public static final int TYPE_SMALL=1;
            public static final int TYPE_BIG=2;

            /**
             * Required by MultiItemEntity; returns the stored type unchanged, so the adapter sees
             * whatever int setType received, including values other than 1 or 2.
             */
            @Override
            public int getItemType() {
                return type;
            }

            /**
             * One preview entry under a shop, holding only a link string and an image string.
             */
            public static class SaleListBean {
                private String uri;
                private String img;

                public String getUri() {
                    return uri;
                }

                public void setUri(String uri) {
                    this.uri = uri;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }
        }
    }
}
