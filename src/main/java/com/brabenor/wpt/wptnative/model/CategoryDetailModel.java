/*
 * Holds one page of a category listing response: an envelope of code, msg, nowTime and a DataBean
 * carrying the listed items, paging state, tag groups, page metadata and a few extra values.
 * DataBean's html field uses the package-level HtmlBean, while DataBean also declares its own
 * nested HtmlBean with a share; TagGroupBean nests ListBean tag entries, and ItemsBean describes
 * one listed item. All members are fields with getters and setters and no logic, so every check or
 * conversion is left to the code that reads them.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class CategoryDetailModel {

    /**
     * nowTime is an int, as in the other response envelopes here, so it cannot hold a value above
     * 2147483647.
     */
    private int code;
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
         * isEnd and page describe paging; the bean derives neither from the other nor from the
         * size of items.
         */
        private boolean isEnd;
        private String page;
        private List<ItemsBean> items;
        /**
         * Written with the full package name because inside DataBean the simple name HtmlBean
         * resolves to the nested class declared below; this field holds the package-level type
         * instead, so the two are not interchangeable.
         */
        private com.brabenor.wpt.wptnative.model.HtmlBean html;
        /**
         * Each tag group holds a title and a list of tag id and name pairs; like items, the list
         * is stored by reference with no copy.
         */
        private List<TagGroupBean> tagGroup;
        /**
         * uri starts as an empty string rather than null, so getUri() on a fresh bean returns a
         * non-null value; setUri(null) still stores null.
         */
        private String uri = "";
        private boolean hasSearchRule;
        /**
         * time is a double while the envelope's nowTime is an int, so the two time-like values are
         * held in different numeric types.
         */
        private double time;

        public boolean isIsEnd() {
            return isEnd;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public com.brabenor.wpt.wptnative.model.HtmlBean getHtml() {
            return html;
        }

        public void setHtml(com.brabenor.wpt.wptnative.model.HtmlBean html) {
            this.html = html;
        }

        public List<TagGroupBean> getTagGroup() {
            return tagGroup;
        }

        public void setTagGroup(List<TagGroupBean> tagGroup) {
            this.tagGroup = tagGroup;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public boolean isHasSearchRule() {
            return hasSearchRule;
        }

        public void setHasSearchRule(boolean hasSearchRule) {
            this.hasSearchRule = hasSearchRule;
        }

        public double getTime() {
            return time;
        }

        public void setTime(double time) {
            this.time = time;
        }

        /**
         * Static nested type referenced by the tagGroup list; getTitle() and getList() read
         * through this, which behaves the same as the bare field names.
         */
        public static class TagGroupBean{

            private String title;
            private List<ListBean> list;
            public String getTitle() {
                return this.title;
            }
            public void setTitle(String title) {
                this.title = title;
            }
            public List<ListBean> getList() {
                return this.list;
            }
            public void setList(List<ListBean> list) {
                this.list = list;
            }
            /**
             * tagId and tagName are stored independently, so nothing here checks that ids are
             * unique within a group or across groups.
             */
            public static class ListBean {
                /**
                 * tagId : 241
                 * tagName : 材质
                 */

                private int tagId;
                private String tagName;

                public int getTagId() {
                    return tagId;
                }

                public void setTagId(int tagId) {
                    this.tagId = tagId;
                }

                public String getTagName() {
                    return tagName;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }
            }
        }

        /**
         * Within DataBean the simple name HtmlBean means this class, which is why the html field
         * above spells out the package-level type.
         */
        public static class HtmlBean{

            private ShareBean share;

            public ShareBean getShare() {
                return this.share;
            }

            public void setShare(ShareBean share) {
                this.share = share;
            }

            /**
             * Same three String fields as the ShareBean in CategoryDetailHeaderModel, but a
             * distinct type, so values must be copied field by field to move between them.
             */
            public static class ShareBean {

                private String desc;
                private String imgUrl;
                private String title;

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }


        /**
         * Describes one listed item with prices, counts, times, category ids and links, all stored
         * without validation.
         */
        public static class ItemsBean {

            /**
             * attr is typed Object, so it accepts any value; callers get it back as Object and
             * must check and cast it before use.
             */
            private Object attr;
            private int bidCount;
            private int category;
            private String desc;
            /**
             * etime is an int while rTime is a long, so the two time-like fields have different
             * ranges.
             */
            private int etime;
            private int goodshop;
            private String img;
            private int likeNum;
            /**
             * nowPrice and startPrice are ints, so prices hold whole numbers only, and the bean
             * does not require nowPrice to be at least startPrice.
             */
            private int nowPrice;
            private boolean promotion;
            private boolean quickUp;
            private long rTime;
            private int secCategory;
            private String shopUri;
            private int startPrice;
            /**
             * t is a double, read through getT() and written through setT(double).
             */
            private double t;
            private String uri;
            private int viewNum;

            public Object getAttr() {
                return attr;
            }

            public void setAttr(Object attr) {
                this.attr = attr;
            }

            public int getBidCount() {
                return bidCount;
            }

            public void setBidCount(int bidCount) {
                this.bidCount = bidCount;
            }

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getEtime() {
                return etime;
            }

            public void setEtime(int etime) {
                this.etime = etime;
            }

            public int getGoodshop() {
                return goodshop;
            }

            public void setGoodshop(int goodshop) {
                this.goodshop = goodshop;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public int getNowPrice() {
                return nowPrice;
            }

            public void setNowPrice(int nowPrice) {
                this.nowPrice = nowPrice;
            }

            public boolean isPromotion() {
                return promotion;
            }

            public void setPromotion(boolean promotion) {
                this.promotion = promotion;
            }

            public boolean isQuickUp() {
                return quickUp;
            }

            public void setQuickUp(boolean quickUp) {
                this.quickUp = quickUp;
            }

            /**
             * The accessor names keep the field's lowercase r, so callers must use getrTime and
             * setrTime exactly as spelled.
             */
            public long getrTime() {
                return rTime;
            }

            public void setrTime(long rTime) {
                this.rTime = rTime;
            }

            public int getSecCategory() {
                return secCategory;
            }

            public void setSecCategory(int secCategory) {
                this.secCategory = secCategory;
            }

            public String getShopUri() {
                return shopUri;
            }

            public void setShopUri(String shopUri) {
                this.shopUri = shopUri;
            }

            public int getStartPrice() {
                return startPrice;
            }

            public void setStartPrice(int startPrice) {
                this.startPrice = startPrice;
            }

            public double getT() {
                return t;
            }

            public void setT(double t) {
                this.t = t;
            }

            /**
             * Each item has its own uri beside shopUri; neither is checked for form here, and
             * unlike DataBean's uri this one starts as null.
             */
            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public int getViewNum() {
                return viewNum;
            }

            public void setViewNum(int viewNum) {
                this.viewNum = viewNum;
            }
        }
    }
}
