/*
 * Holds one response of settings data. The envelope carries code, msg, nowTime and a DataBean that
 * groups several int flags with sale, shop and library objects, an identCategory list of ints and
 * a category list. Every class shown implements Serializable, so the graph can go through Java
 * serialization. Fields are only stored and returned, and the class sets no defaults beyond
 * Java's.
 */
package com.brabenor.wpt.wptnative.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and a field
 * change makes earlier serialized bytes unreadable.
 */
public class SaleSettingInitModel implements Serializable {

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

    public static class DataBean implements Serializable {

        /**
         * These ints are stored as given; the class gives no meaning to particular values, and
         * each reads 0 when unset.
         */
        private int depotUserId;
        private int depotPro;
        private int isHolder;
        private int openGb;
        private int republish;
        /**
         * Writing a DataBean with Java serialization succeeds only if the objects in sale, shop
         * and lib, and the list elements, are serializable too. A non-serializable one causes a
         * NotSerializableException.
         */
        private AuctionSaleBean sale;
        private AuctionShopBean shop;
        private AuctionLibBean lib;
        /**
         * Integer elements can be null, so unboxing a null entry to int throws a
         * NullPointerException.
         */
        private List<Integer> identCategory;
        private List<CategoryListBean> categoryList;

        public int getDepotUserId() {
            return depotUserId;
        }

        public int getDepotPro() {
            return depotPro;
        }

        public int getIsHolder() {
            return isHolder;
        }

        public int getOpenGb() {
            return openGb;
        }

        public int getRepublish() {
            return republish;
        }

        public AuctionSaleBean getSale() {
            return sale;
        }

        public AuctionShopBean getShop() {
            return shop;
        }

        public AuctionLibBean getLib() {
            return lib;
        }

        public List<Integer> getIdentCategory() {
            return identCategory;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public void setDepotUserId(int depotUserId) {
            this.depotUserId = depotUserId;
        }

        public void setDepotPro(int depotPro) {
            this.depotPro = depotPro;
        }

        public void setIsHolder(int isHolder) {
            this.isHolder = isHolder;
        }

        public void setOpenGb(int openGb) {
            this.openGb = openGb;
        }

        public void setRepublish(int republish) {
            this.republish = republish;
        }

        public void setSale(AuctionSaleBean sale) {
            this.sale = sale;
        }

        public void setShop(AuctionShopBean shop) {
            this.shop = shop;
        }

        public void setLib(AuctionLibBean lib) {
            this.lib = lib;
        }

        public void setIdentCategory(List<Integer> identCategory) {
            this.identCategory = identCategory;
        }

        public void setCategoryList(List<CategoryListBean> categoryList) {
            this.categoryList = categoryList;
        }

    }
}
