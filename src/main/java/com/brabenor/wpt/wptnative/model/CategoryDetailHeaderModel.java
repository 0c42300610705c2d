/*
 * Holds the header response for a category page: an envelope with code, msg, nowTime and a
 * DataBean, where DataBean pairs page HTML metadata with a list of sub-category entries. HtmlBean
 * carries a title and a ShareBean of description, image URL and title, and ItemsBean carries each
 * sub-category's id, name, icon and search-rule flag. Only fields, getters and setters appear, so
 * nothing is validated or derived, and unset references read null.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class CategoryDetailHeaderModel {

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

    /**
     * These nested classes are distinct types from the like-named ones in CategoryDetailModel, so
     * a value of one cannot be assigned where the other is expected.
     */
    public static class DataBean {

        /**
         * Both fields start null and are set independently, so a DataBean can carry items without
         * html or the reverse.
         */
        private HtmlBean html;
        private List<ItemsBean> items;

        public HtmlBean getHtml() {
            return html;
        }

        public void setHtml(HtmlBean html) {
            this.html = html;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * HtmlBean keeps its own title beside share, so the page title and the share title live in
         * two separate fields and may differ.
         */
        public static class HtmlBean {

            private ShareBean share;
            private String title;

            public ShareBean getShare() {
                return share;
            }

            public void setShare(ShareBean share) {
                this.share = share;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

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
         * Each entry's hasSearchRule is its own flag, read through isHasSearchRule() and false
         * until set; secCateId is an int with no check that it matches secCateName.
         */
        public static class ItemsBean {

            private boolean hasSearchRule;
            private String icon;
            private int secCateId;
            private String secCateName;

            public boolean isHasSearchRule() {
                return hasSearchRule;
            }

            public void setHasSearchRule(boolean hasSearchRule) {
                this.hasSearchRule = hasSearchRule;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getSecCateId() {
                return secCateId;
            }

            public void setSecCateId(int secCateId) {
                this.secCateId = secCateId;
            }

            public String getSecCateName() {
                return secCateName;
            }

            public void setSecCateName(String secCateName) {
                this.secCateName = secCateName;
            }
        }
    }
}
