/*
 * Models an index response: a code, message and long nowTime around a DataBean with two long time
 * values, an html object, a selected index and a list of banner time strings. All fields are plain
 * mutable state with no checks.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class CheapIndexModel {

    private int code;
    private DataBean data;
    private String msg;
    private long nowTime;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public long getNowTime() {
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

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public static class DataBean {

        /**
         * currentMilliTime and endMTime are both longs stored as given; nothing here computes a
         * span between them.
         */
        private long currentMilliTime;
        private long endMTime;
        private HtmlBean html;
        /**
         * Reads 0 when never set, and nothing here checks it against the size of bannerTimeList,
         * so a caller indexing that list must bound it.
         */
        private int selectedTimeIndex;
        /**
         * Strings, not numbers; this may be null, and the getter returns the stored list.
         */
        private List<String> bannerTimeList;

        public long getCurrentMilliTime() {
            return currentMilliTime;
        }

        public long getEndMTime() {
            return endMTime;
        }

        public HtmlBean getHtml() {
            return html;
        }

        public int getSelectedTimeIndex() {
            return selectedTimeIndex;
        }

        public List<String> getBannerTimeList() {
            return bannerTimeList;
        }

        public void setCurrentMilliTime(long currentMilliTime) {
            this.currentMilliTime = currentMilliTime;
        }

        public void setEndMTime(long endMTime) {
            this.endMTime = endMTime;
        }

        public void setHtml(HtmlBean html) {
            this.html = html;
        }

        public void setSelectedTimeIndex(int selectedTimeIndex) {
            this.selectedTimeIndex = selectedTimeIndex;
        }

        public void setBannerTimeList(List<String> bannerTimeList) {
            this.bannerTimeList = bannerTimeList;
        }

    }
}
