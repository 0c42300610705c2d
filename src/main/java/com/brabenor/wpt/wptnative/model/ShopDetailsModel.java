/*
 * Holds shop page data as nested mutable holders. The outer object carries a result code, a
 * message, nowTime and a DataBean. DataBean groups an ActBean, an admin flag, an HtmlBean, a
 * ShopBean, showStandardGoods and two sale lists. No method computes anything: getters return
 * stored values or references and setters overwrite them. Nested parts are null until set, so a
 * read like getData().getShop().getShopName() needs each step checked.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class ShopDetailsModel {


    /**
     * Reads 0 when never set, as does nowTime. Neither field is range-checked.
     */
    private int code;
    /**
     * Null until setData runs, and each nested getter below it can also return null.
     */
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
         * act, html and shop are single nested objects. The two sale lists are Lists stored by
         * reference, so changing a returned list changes this object's data.
         */
        private ActBean act;
        private boolean admin;


        private HtmlBean html;
        private ShopBean shop;
        /**
         * An int while admin is a boolean. No value of it is interpreted in this class.
         */
        private int showStandardGoods;
        /**
         * Stored and returned as the same List instance; null if never set.
         */
        private List<PreviewGoodsBean> previewSaleList;

        public ActBean getAct() {
            return act;
        }

        public HtmlBean getHtml() {
            return html;
        }


        public List<PreviewGoodsBean> getPreviewSaleList() {
            return previewSaleList;
        }

        public List<RecommendSaleListBean> getRecommendSaleList() {
            return recommendSaleList;
        }

        /**
         * Declared after its getter. Java lets a method use a field declared later in the class
         * body, so this order has no effect.
         */
        private List<RecommendSaleListBean> recommendSaleList;

        public ShopBean getShop() {
            return shop;
        }

        public int getShowStandardGoods() {
            return showStandardGoods;
        }

        public boolean isAdmin() {
            return admin;
        }

        public void setAct(ActBean act) {
            this.act = act;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }


        public void setHtml(HtmlBean html) {
            this.html = html;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }


        public void setShowStandardGoods(int showStandardGoods) {
            this.showStandardGoods = showStandardGoods;
        }

        public void setPreviewSaleList(List<PreviewGoodsBean> previewSaleList) {
            this.previewSaleList = previewSaleList;
        }

        public void setRecommendSaleList(List<RecommendSaleListBean> recommendSaleList) {
            this.recommendSaleList = recommendSaleList;
        }

        /**
         * Three Strings read back exactly as set. None is parsed or checked, so an empty or null
         * link reaches callers unchanged.
         */
        public static class ActBean {
            /**
             * barPic :
             * link :
             * text :
             */

            private String barPic;
            private String link;
            private String text;

            public String getBarPic() {
                return barPic;
            }

            public String getLink() {
                return link;
            }

            public String getText() {
                return text;
            }

            public void setBarPic(String barPic) {
                this.barPic = barPic;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setText(String text) {
                this.text = text;
            }
        }


        /**
         * Mixes value types. fansNum is a long, level and sellRank are ints, rate and the trend
         * fields are Strings, and isForbiddenShop is an int while isSelf and verified are
         * booleans. Callers must read each one with its own type.
         */
        public static class ShopBean {

            private double bail;
            private String bailDetail;
            private String bailTrend;
            private String doorHead;
            /**
             * A long, so counts above 2147483647 still fit, unlike the int counts elsewhere in
             * this model.
             */
            private long fansNum;
            private String fansNumTrend;
            private int hasStandardGoodsPoint;
            private int hasStandardGoodsTab;
            private int hasTodaySale;
            private String headImgUrl;
            private boolean isAttention;
            private int isForbiddenShop;
            private boolean isSelf;
            private boolean isShowBail;
            private int level;
            /**
             * Kept as text, not a number, so arithmetic on rate needs parsing by the caller.
             */
            private String rate;
            private String rateTrend;
            private String ratesTrend;
            private int sellRank;
            private String shopName;
            private String shopUri;
            private boolean showGoodShop;
            private boolean verified;
            private String verifyBusinessFood;
            private String verifyType;

            /**
             * Element type is the TagListBean nested in ShopInfoNewModel.DataBean, so changing
             * that class changes what this list holds.
             */
            private List<ShopInfoNewModel.DataBean.TagListBean> tagList;

            public double getBail() {
                return bail;
            }

            public String getBailDetail() {
                return bailDetail;
            }

            public String getBailTrend() {
                return bailTrend;
            }

            public String getDoorHead() {
                return doorHead;
            }

            public long getFansNum() {
                return fansNum;
            }

            public String getFansNumTrend() {
                return fansNumTrend;
            }

            public int getHasStandardGoodsPoint() {
                return hasStandardGoodsPoint;
            }

            public int getHasStandardGoodsTab() {
                return hasStandardGoodsTab;
            }

            public int getHasTodaySale() {
                return hasTodaySale;
            }

            public String getHeadImgUrl() {
                return headImgUrl;
            }

            public int getIsForbiddenShop() {
                return isForbiddenShop;
            }

            public int getLevel() {
                return level;
            }

            public String getRate() {
                return rate;
            }

            public String getRateTrend() {
                return rateTrend;
            }

            public String getRatesTrend() {
                return ratesTrend;
            }

            public int getSellRank() {
                return sellRank;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopUri() {
                return shopUri;
            }

            public List<ShopInfoNewModel.DataBean.TagListBean> getTagList() {
                return tagList;
            }

            public String getVerifyBusinessFood() {
                return verifyBusinessFood;
            }

            public String getVerifyType() {
                return verifyType;
            }

            /**
             * The isIs prefix comes from the field name. With setIsAttention the JavaBeans
             * property stays isAttention, and isSelf and isShowBail follow the same pattern.
             */
            public boolean isIsAttention() {
                return isAttention;
            }

            public boolean isIsSelf() {
                return isSelf;
            }

            public boolean isIsShowBail() {
                return isShowBail;
            }

            public boolean isShowGoodShop() {
                return showGoodShop;
            }

            public boolean isVerified() {
                return verified;
            }

            public void setBail(double bail) {
                this.bail = bail;
            }

            public void setBailDetail(String bailDetail) {
                this.bailDetail = bailDetail;
            }

            public void setBailTrend(String bailTrend) {
                this.bailTrend = bailTrend;
            }

            public void setDoorHead(String doorHead) {
                this.doorHead = doorHead;
            }

            public void setFansNum(long fansNum) {
                this.fansNum = fansNum;
            }

            public void setFansNumTrend(String fansNumTrend) {
                this.fansNumTrend = fansNumTrend;
            }

            public void setHasStandardGoodsPoint(int hasStandardGoodsPoint) {
                this.hasStandardGoodsPoint = hasStandardGoodsPoint;
            }

            public void setHasStandardGoodsTab(int hasStandardGoodsTab) {
                this.hasStandardGoodsTab = hasStandardGoodsTab;
            }

            public void setHasTodaySale(int hasTodaySale) {
                this.hasTodaySale = hasTodaySale;
            }

            public void setHeadImgUrl(String headImgUrl) {
                this.headImgUrl = headImgUrl;
            }

            public void setIsAttention(boolean isAttention) {
                this.isAttention = isAttention;
            }

            public void setIsForbiddenShop(int isForbiddenShop) {
                this.isForbiddenShop = isForbiddenShop;
            }

            public void setIsSelf(boolean isSelf) {
                this.isSelf = isSelf;
            }

            public void setIsShowBail(boolean isShowBail) {
                this.isShowBail = isShowBail;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setRateTrend(String rateTrend) {
                this.rateTrend = rateTrend;
            }

            public void setRatesTrend(String ratesTrend) {
                this.ratesTrend = ratesTrend;
            }

            public void setSellRank(int sellRank) {
                this.sellRank = sellRank;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public void setShopUri(String shopUri) {
                this.shopUri = shopUri;
            }

            public void setShowGoodShop(boolean showGoodShop) {
                this.showGoodShop = showGoodShop;
            }

            public void setTagList(List<ShopInfoNewModel.DataBean.TagListBean> tagList) {
                this.tagList = tagList;
            }

            public void setVerified(boolean verified) {
                this.verified = verified;
            }

            public void setVerifyBusinessFood(String verifyBusinessFood) {
                this.verifyBusinessFood = verifyBusinessFood;
            }

            public void setVerifyType(String verifyType) {
                this.verifyType = verifyType;
            }
        }

        /**
         * category and secCategory are Strings in this bean, while other beans in this package
         * hold fields of the same names as int. A value moved between them needs converting.
         */
        public static class RecommendSaleListBean {

            private String category;
            private String content;
            private String img;
            /**
             * An int, not a boolean, alongside the counts likeNum, viewNum and bidNum. All of them
             * read 0 when never set.
             */
            private int isLiked;
            private int likeNum;
            /**
             * An int, so only whole numbers fit and a fractional price cannot be stored here.
             */
            private int maxPrice;
            /**
             * A String, so any ordering or date arithmetic on it needs parsing first.
             */
            private String recommendTime;
            private String saleUri;
            private String secCategory;
            private String shopUri;
            private String superscript;
            private int viewNum;
            private int bidNum;

            public int getBidNum() {
                return bidNum;
            }

            public String getCategory() {
                return category;
            }

            public String getContent() {
                return content;
            }

            public String getImg() {
                return img;
            }

            public int getIsLiked() {
                return isLiked;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public int getMaxPrice() {
                return maxPrice;
            }

            public String getRecommendTime() {
                return recommendTime;
            }

            public String getSaleUri() {
                return saleUri;
            }

            public String getSecCategory() {
                return secCategory;
            }

            public String getShopUri() {
                return shopUri;
            }

            public String getSuperscript() {
                return superscript;
            }

            public int getViewNum() {
                return viewNum;
            }

            public void setBidNum(int bidNum) {
                this.bidNum = bidNum;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setIsLiked(int isLiked) {
                this.isLiked = isLiked;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public void setMaxPrice(int maxPrice) {
                this.maxPrice = maxPrice;
            }

            public void setRecommendTime(String recommendTime) {
                this.recommendTime = recommendTime;
            }

            public void setSaleUri(String saleUri) {
                this.saleUri = saleUri;
            }

            public void setSecCategory(String secCategory) {
                this.secCategory = secCategory;
            }

            public void setShopUri(String shopUri) {
                this.shopUri = shopUri;
            }

            public void setSuperscript(String superscript) {
                this.superscript = superscript;
            }

            public void setViewNum(int viewNum) {
                this.viewNum = viewNum;
            }
        }
    }
}
