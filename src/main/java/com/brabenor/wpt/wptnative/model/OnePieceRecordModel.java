/*
 * Holds one paged response of records. The envelope carries code, msg, nowTime and a DataBean; the
 * DataBean holds the page state, a single featured ItemsBean in sale, the items list and an
 * isFirst flag. sale and each list entry share the ItemsBean shape, so code that handles one can
 * handle the other. All classes are plain getters and setters with no validation.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class OnePieceRecordModel {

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

    public static class DataBean {

        private boolean isEnd;
        private String page;
        /**
         * sale reuses ItemsBean rather than a separate type, so it has the same fields as each
         * list entry. It is independent of items and stays null when never set.
         */
        private ItemsBean sale;
        private List<ItemsBean> items;
        /**
         * isFirst reads false until set and is stored apart from page; nothing here derives it
         * from the page value.
         */
        private boolean isFirst;

        public boolean isIsEnd() {
            return isEnd;
        }

        public String getPage() {
            return page;
        }

        public ItemsBean getSale() {
            return sale;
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

        public void setSale(ItemsBean sale) {
            this.sale = sale;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public boolean isIsFirst() {
            return isFirst;
        }

        public void setIsFirst(boolean first) {
            isFirst = first;
        }

        public static class ItemsBean {

            private String uri;
            /**
             * status is free text; this class defines no allowed values for it.
             */
            private String status;
            /**
             * endTime, finishedTime and launchTime are ints, so each holds at most 2147483647.
             */
            private int endTime;
            private int finishedTime;
            private int launchTime;
            /**
             * price is a String and is never parsed into a number here.
             */
            private String price;
            /**
             * person reads 0 when unset.
             */
            private int person;
            private String img;
            private String content;
            /**
             * winUserinfoId reads 0 when never set, and this class cannot tell that apart from a
             * real id of 0.
             */
            private int winUserinfoId;

            public String getUri() {
                return uri;
            }

            public String getStatus() {
                return status;
            }

            public int getEndTime() {
                return endTime;
            }

            public int getFinishedTime() {
                return finishedTime;
            }

            public int getLaunchTime() {
                return launchTime;
            }

            public String getPrice() {
                return price;
            }

            public int getPerson() {
                return person;
            }

            public String getImg() {
                return img;
            }

            public String getContent() {
                return content;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setEndTime(int endTime) {
                this.endTime = endTime;
            }

            public void setFinishedTime(int finishedTime) {
                this.finishedTime = finishedTime;
            }

            public void setLaunchTime(int launchTime) {
                this.launchTime = launchTime;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPerson(int person) {
                this.person = person;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getWinUserinfoId() {
                return winUserinfoId;
            }

            public void setWinUserinfoId(int winUserinfoId) {
                this.winUserinfoId = winUserinfoId;
            }
        }
    }
}
