/*
 * Holds what the auction publish screen is built from: a verify flag, an agreement state, a novice
 * flag, a status, depotPro, the saved goods draft, the shop, sale and lib beans, the category list
 * and the templates. Every member has only a getter, so one instance is a read-only snapshot of
 * one response. The only nested type defined here is GoodsBean. templateList reuses
 * PublishTemplateModel's data type rather than declaring its own.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/salemanage/goods-publish-l: the auction item draft with the shop, sale, lib, categories and templates the publish screen needs.
 */
public class GoodsPublishModel {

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
     * Publish screen state.
     */
    public static class DataBean {

        /**
         * None of these fields has a setter, so an omitted value stays at its Java default: false,
         * 0 or null. For example, a response without shop makes getShop return null.
         */
        private boolean isVerify;//店铺是否认证
        private int agreement;//协议状态
        private boolean isNoviceSeller;
        private int status;//2 表示重新开始一个新拍品
        private int depotPro;
        private GoodsBean goods;
        private AuctionShopBean shop;
        private AuctionSaleBean sale;
        private AuctionLibBean lib;
        private List<CategoryListBean> categoryList;
        /**
         * The elements have the same type PublishTemplateModel uses, so code written for that
         * model's template data also works on these entries.
         */
        private List<PublishTemplateModel.DataBean> templateList;
        /**
         * The ids are boxed Integers, so unboxing a null element into an int throws
         * NullPointerException.
         */
        private List<Integer> templateIds;

        public boolean isIsVerify() {
            return isVerify;
        }

        public int getAgreement() {
            return agreement;
        }

        public boolean isIsNoviceSeller() {
            return isNoviceSeller;
        }

        public int getStatus() {
            return status;
        }

        public int getDepotPro() {
            return depotPro;
        }

        /**
         * Null when the response has no goods, and callers read content, images or video only
         * after checking it.
         */
        public GoodsBean getGoods() {
            return goods;
        }

        public AuctionShopBean getShop() {
            return shop;
        }

        public AuctionSaleBean getSale() {
            return sale;
        }

        public AuctionLibBean getLib() {
            return lib;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public List<PublishTemplateModel.DataBean> getTemplateList() {
            return templateList;
        }

        public List<Integer> getTemplateIds() {
            return templateIds;
        }

        /**
         * The saved goods: description, image file names under cdnurl, and the video.
         */
        public static class GoodsBean {

            private String content;
            private List<String> imgList;
            private String cdnurl;
            private String video;
            private String videoCover;
            private String videoUrl;

            public String getContent() {
                return content;
            }

            /**
             * Returns the draft's list itself, so adding or removing names through it changes this
             * draft.
             */
            public List<String> getImgList() {
                return imgList;
            }

            public String getCdnurl() {
                return cdnurl;
            }

            public String getVideo() {
                return video;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }
    }
}
