/*
 * Holds a category tree as plain mutable data: a top-level category with an icon pair, display
 * fields and a list of second-level entries, each carrying its own tag list. All four classes
 * implement Serializable, so an instance graph can go through Java serialization as long as the
 * List objects stored in it are serializable too. Nothing is validated or copied: setters store
 * what they receive, getters hand back the same references, and unset fields stay at Java defaults
 * (0, false, null).
 */
package com.brabenor.wpt.wptnative.model;

import java.io.Serializable;
import java.util.List;

public class CategoryListBean implements Serializable{

    /**
     * Null until setIcon is called, and getIcon returns it unchecked, so callers must handle a
     * missing icon.
     */
    private IconBean icon;
    private int id;
    private String memo;
    /**
     * A plain int that reads 0 when never set; nothing in this class orders entries by it.
     */
    private int sort;
    private String title;
    /**
     * The field name keeps its underscore and the accessor names repeat it, so renaming either
     * breaks any code that relies on the exact name.
     */
    private List<SecCategoryIdsBean> secCategory_ids;

    public IconBean getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean; it may be null.
     */
    public List<SecCategoryIdsBean> getSecCategory_ids() {
        return secCategory_ids;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSecCategory_ids(List<SecCategoryIdsBean> secCategory_ids) {
        this.secCategory_ids = secCategory_ids;
    }

    /**
     * Holds two strings, dark and light, with no rule tying one to the other; either may be null.
     */
    public static class IconBean implements Serializable{

        private String dark;
        private String light;

        public String getDark() {
            return dark;
        }

        public String getLight() {
            return light;
        }

        public void setDark(String dark) {
            this.dark = dark;
        }

        public void setLight(String light) {
            this.light = light;
        }
    }

    /**
     * Second-level entry; its mix of camelCase and underscore names, such as exchange_score_gear
     * and promotion_fee_gear, must be kept as is wherever the names are matched.
     */
    public static class SecCategoryIdsBean implements Serializable{

        private int enableReturn;
        private int exchange_score_gear;
        private int id;
        private boolean isNew;
        private String memo;
        /**
         * The only double in the entry, stored as given with no rounding.
         */
        private double needBail;
        private int needScope;
        private int promotion_fee_gear;
        private String qrcode;
        private int servicesFee;
        private int sort;
        private String title;
        /**
         * May be null when never set, and getTagList returns this same reference.
         */
        private List<TagListBean> tagList;

        public int getEnableReturn() {
            return enableReturn;
        }

        public int getExchange_score_gear() {
            return exchange_score_gear;
        }

        public int getId() {
            return id;
        }

        /**
         * The getter is isIsNew and the setter setIsNew, both keeping the is prefix of the field
         * name, so a rename should change the field and both accessors together.
         */
        public boolean isIsNew() {
            return isNew;
        }

        public String getMemo() {
            return memo;
        }

        public double getNeedBail() {
            return needBail;
        }

        public int getNeedScope() {
            return needScope;
        }

        public int getPromotion_fee_gear() {
            return promotion_fee_gear;
        }

        public String getQrcode() {
            return qrcode;
        }

        public int getServicesFee() {
            return servicesFee;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public void setEnableReturn(int enableReturn) {
            this.enableReturn = enableReturn;
        }

        public void setExchange_score_gear(int exchange_score_gear) {
            this.exchange_score_gear = exchange_score_gear;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsNew(boolean aNew) {
            isNew = aNew;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setNeedBail(double needBail) {
            this.needBail = needBail;
        }

        public void setNeedScope(int needScope) {
            this.needScope = needScope;
        }

        public void setPromotion_fee_gear(int promotion_fee_gear) {
            this.promotion_fee_gear = promotion_fee_gear;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setServicesFee(int servicesFee) {
            this.servicesFee = servicesFee;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTagList(List<TagListBean> tagList) {
            this.tagList = tagList;
        }

        /**
         * An int id paired with a name; tagId reads 0 when never set, so 0 cannot be told apart
         * from a missing id here.
         */
        public static class TagListBean implements Serializable{

            private int tagId;
            private String tagName;

            public int getTagId() {
                return tagId;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }
        }
    }
}
