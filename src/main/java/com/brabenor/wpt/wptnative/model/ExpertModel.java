/*
 * Describes a paged list response. A code, a message and an int server time wrap a DataBean, which
 * holds an edit value, an HtmlBean, the item list, a String page marker and an end flag. Each
 * ItemsBean is a flat record of cover, title, tag, type code, uri and two int times. There is no
 * logic: fields hold whatever a caller assigns, and lists and nested beans are stored and returned
 * by reference.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class ExpertModel {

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
         * Plain int with default 0, so an unset value and an explicit 0 look the same.
         */
        private int edit;
        private HtmlBean html;
        /**
         * Defaults to false, so a DataBean never given this flag reads as not being the last page.
         */
        private boolean isEnd;
        private List<ItemsBean> items;
        private String page;

        public int getEdit() {
            return edit;
        }

        public HtmlBean getHtml() {
            return html;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getPage() {
            return page;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public void setEdit(int edit) {
            this.edit = edit;
        }

        public void setHtml(HtmlBean html) {
            this.html = html;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public static class ItemsBean {

            private String cover;
            /**
             * Both times are int like the envelope's nowTime, so the same 2147483647 ceiling
             * applies to them.
             */
            private int createTime;
            private int showTime;
            private String tag;
            private String title;
            /**
             * Kept as a String code rather than an enum, so an unknown value passes through
             * without error.
             */
            private String typeCode;
            private String uri;

            public String getCover() {
                return cover;
            }

            public int getCreateTime() {
                return createTime;
            }

            public int getShowTime() {
                return showTime;
            }

            public String getTag() {
                return tag;
            }

            public String getTitle() {
                return title;
            }

            public String getTypeCode() {
                return typeCode;
            }

            public String getUri() {
                return uri;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setCreateTime(int createTime) {
                this.createTime = createTime;
            }

            public void setShowTime(int showTime) {
                this.showTime = showTime;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTypeCode(String typeCode) {
                this.typeCode = typeCode;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }
        }
    }
}
