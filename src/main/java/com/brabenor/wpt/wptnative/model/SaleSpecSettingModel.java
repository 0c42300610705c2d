/*
 * Holds sale item settings as nested mutable holders with no logic of their own. The outer object
 * carries a result code, a message, a nowTime value and one DataBean. DataBean groups a category
 * list, shop values in ShopBean and goods values in StandardGoodsDataBean. Each getter returns the
 * stored value or reference and each setter overwrites it, with no range or null checks. Reaching
 * shop or goods values means walking getData() then getShop() or getStandardGoodsData(), and every
 * link in that chain is null until set.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * 商品规格数据bean
 */
public class SaleSpecSettingModel {

    /**
     * Kept as a plain int with no accepted values checked here. When never set it reads 0, so an
     * unset code and a code of 0 look the same to callers.
     */
    private int code;
    /**
     * Null until setData runs, so a caller chaining getData().getShop() must check it first or get
     * a NullPointerException.
     */
    private DataBean data;
    private String msg;
    /**
     * Being an int, this holds values only up to 2147483647. Like code, it reads 0 if never set.
     */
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

    /**
     * Groups the payload. Its lists are stored by reference, so a caller that changes a list it
     * got from a getter changes this object's list too.
     */
    public static class DataBean {
        /**
         * 分类列表
         */
        private List<CategoryListBean> categoryList;
        private int depotPro;
        /**
         * 仓库用户ID
         */
        private int depotUserId;
        /**
         * Elements are boxed Integer values, so a null element throws NullPointerException when
         * unboxed to int.
         */
        private List<Integer> identCategory;
        /**
         * Stored as an int rather than a boolean. No value is checked or interpreted here, so
         * callers decide what each number means.
         */
        private int isHolder;
        private ShopBean shop;

        /**
         * Null until setStandardGoodsData runs; check it before reading price or stock from it.
         */
        private StandardGoodsDataBean standardGoodsData;

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public int getDepotPro() {
            return depotPro;
        }

        public int getDepotUserId() {
            return depotUserId;
        }

        public List<Integer> getIdentCategory() {
            return identCategory;
        }

        public int getIsHolder() {
            return isHolder;
        }

        public ShopBean getShop() {
            return shop;
        }

        public StandardGoodsDataBean getStandardGoodsData() {
            return standardGoodsData;
        }

        public void setCategoryList(List<CategoryListBean> categoryList) {
            this.categoryList = categoryList;
        }

        public void setDepotPro(int depotPro) {
            this.depotPro = depotPro;
        }

        public void setDepotUserId(int depotUserId) {
            this.depotUserId = depotUserId;
        }

        public void setIdentCategory(List<Integer> identCategory) {
            this.identCategory = identCategory;
        }

        public void setIsHolder(int isHolder) {
            this.isHolder = isHolder;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public void setStandardGoodsData(StandardGoodsDataBean standardGoodsData) {
            this.standardGoodsData = standardGoodsData;
        }

        /**
         * Shop-level values: discount and time values are ints, bail a double, the notice and
         * verify flags booleans and the remaining text values Strings. Each is read back exactly
         * as set.
         */
        public static class ShopBean {
            /**
             * 同意七天无理由退货
             */
            private int agreeReturn;
            /**
             * 保证金真实金额
             */
            private double bail;
            /**
             * 折扣
             */
            private int discount;
            /**
             * 折扣结束时间
             */
            private int discountEndTime;
            /**
             * 折扣开始时间
             */
            private int discountStartTime;
            /**
             * 是否显示保证金卡片提醒
             */
            private boolean isBailNotice;
            /**
             * 是否认证
             */
            private boolean isVerify;
            /**
             * 店铺要求是否需要七天无理由退货
             */
            private int needEnableReturn;
            /**
             * 店铺角色
             */
            private int role;
            /**
             * 范围
             */
            private String scopedCategories;
            /**
             * 店铺等级
             */
            private int sellerLevel;
            /**
             * 认证行业
             */
            private String verifyBusinessFood;
            /**
             * 认证发布商品数量
             */
            private int verifyPublishNumMin;
            /**
             * 认证类型
             */
            private String verifyType;

            public int getAgreeReturn() {
                return agreeReturn;
            }

            /**
             * A double, so an amount such as 0.1 is held as the nearest binary fraction. Sums or
             * equality tests on bail should allow for rounding.
             */
            public double getBail() {
                return bail;
            }

            public int getDiscount() {
                return discount;
            }

            /**
             * Start and end times are independent ints. Nothing here checks that start comes
             * before end or that either one has been set.
             */
            public int getDiscountEndTime() {
                return discountEndTime;
            }

            public int getDiscountStartTime() {
                return discountStartTime;
            }

            public int getNeedEnableReturn() {
                return needEnableReturn;
            }

            public int getRole() {
                return role;
            }

            /**
             * Held as one String rather than a list, so any splitting into separate categories
             * happens outside this class.
             */
            public String getScopedCategories() {
                return scopedCategories;
            }

            public int getSellerLevel() {
                return sellerLevel;
            }

            public String getVerifyBusinessFood() {
                return verifyBusinessFood;
            }

            public int getVerifyPublishNumMin() {
                return verifyPublishNumMin;
            }

            public String getVerifyType() {
                return verifyType;
            }

            /**
             * Named isIs because the field itself starts with is. Paired with setIsBailNotice, the
             * JavaBeans property name stays isBailNotice, matching the field; isIsVerify and
             * setIsVerify follow the same pattern.
             */
            public boolean isIsBailNotice() {
                return isBailNotice;
            }

            public boolean isIsVerify() {
                return isVerify;
            }

            public void setAgreeReturn(int agreeReturn) {
                this.agreeReturn = agreeReturn;
            }

            public void setBail(double bail) {
                this.bail = bail;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public void setDiscountEndTime(int discountEndTime) {
                this.discountEndTime = discountEndTime;
            }

            public void setDiscountStartTime(int discountStartTime) {
                this.discountStartTime = discountStartTime;
            }

            public void setIsBailNotice(boolean isBailNotice) {
                this.isBailNotice = isBailNotice;
            }

            public void setIsVerify(boolean isVerify) {
                this.isVerify = isVerify;
            }

            public void setNeedEnableReturn(int needEnableReturn) {
                this.needEnableReturn = needEnableReturn;
            }

            public void setRole(int role) {
                this.role = role;
            }

            public void setScopedCategories(String scopedCategories) {
                this.scopedCategories = scopedCategories;
            }

            public void setSellerLevel(int sellerLevel) {
                this.sellerLevel = sellerLevel;
            }

            public void setVerifyBusinessFood(String verifyBusinessFood) {
                this.verifyBusinessFood = verifyBusinessFood;
            }

            public void setVerifyPublishNumMin(int verifyPublishNumMin) {
                this.verifyPublishNumMin = verifyPublishNumMin;
            }

            public void setVerifyType(String verifyType) {
                this.verifyType = verifyType;
            }
        }

        /**
         * Goods values whose ints all read 0 until set, so a 0 price or stock cannot be told apart
         * from a missing one.
         */
        public static class StandardGoodsDataBean {
            /**
             * 分类
             */
            private int category;
            /**
             * 七天无理由退货
             */
            private int enableReturn;
            /**
             * A String while price is an int, so combining fee and price needs the fee parsed by
             * the caller first.
             */
            private String expressFee;
            private int price;
            private int proportions;
            /**
             * The record fields sit beside category, secCategory and proportions as a second set
             * of ints with matching names. Nothing here links or copies between the two sets, so
             * each must be set on its own.
             */
            private int recordCategory;
            private int recordProportions;
            private int recordSecCategory;
            private int secCategory;
            private int status;
            /**
             * 库存
             */
            private int stock;
            private int type;

            public int getCategory() {
                return category;
            }

            public int getEnableReturn() {
                return enableReturn;
            }

            public String getExpressFee() {
                return expressFee;
            }

            public int getPrice() {
                return price;
            }

            public int getProportions() {
                return proportions;
            }

            public int getRecordCategory() {
                return recordCategory;
            }

            public int getRecordProportions() {
                return recordProportions;
            }

            public int getRecordSecCategory() {
                return recordSecCategory;
            }

            public int getSecCategory() {
                return secCategory;
            }

            public int getStatus() {
                return status;
            }

            public int getStock() {
                return stock;
            }

            public int getType() {
                return type;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public void setEnableReturn(int enableReturn) {
                this.enableReturn = enableReturn;
            }

            public void setExpressFee(String expressFee) {
                this.expressFee = expressFee;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setProportions(int proportions) {
                this.proportions = proportions;
            }

            public void setRecordCategory(int recordCategory) {
                this.recordCategory = recordCategory;
            }

            public void setRecordProportions(int recordProportions) {
                this.recordProportions = recordProportions;
            }

            public void setRecordSecCategory(int recordSecCategory) {
                this.recordSecCategory = recordSecCategory;
            }

            public void setSecCategory(int secCategory) {
                this.secCategory = secCategory;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
