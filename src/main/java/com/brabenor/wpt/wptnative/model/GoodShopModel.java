package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/goodshop/get-good-shop-list-l: one page of recommended shops, each with a few sales.
 */
public class GoodShopModel {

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
     * One page of shops, the next page cursor and the share html.
     */
    public static class DataBean {

        /**
         * Share content for the page; it stays null unless the response sets it.
         */
        private HtmlBean html;
        /**
         * This next-page cursor is held as a String; pass it on rather than computing the next
         * value.
         */
        private String page;
        private List<ItemsBean> items;

        public HtmlBean getHtml() {
            return html;
        }

        public String getPage() {
            return page;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One shop and its sales (up to three are shown).
         */
        public static class ItemsBean {

            private String shopUri;
            private String nickname;//店铺名
            private String headimgurl;//店铺头像
            private String desc;//店铺简介
            private List<SaleListBean> saleList;

            public String getShopUri() {
                return shopUri;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getDesc() {
                return desc;
            }

            /**
             * This may be null or hold more or fewer than three sales. Check the size before
             * showing up to three.
             */
            public List<SaleListBean> getSaleList() {
                return saleList;
            }

            /**
             * One sale of the shop.
             */
            public static class SaleListBean {

                private String uri;
                private String img;//拍品图片

                public String getUri() {
                    return uri;
                }

                public String getImg() {
                    return img;
                }
            }
        }
    }
}
