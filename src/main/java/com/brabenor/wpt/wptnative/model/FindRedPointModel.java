package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/find/index: red-dot counts of the find tab and its share html.
 */
public class FindRedPointModel {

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
     * Red-dot counts and share html.
     */
    public static class DataBean {

        private int newRecommendNum;//新推荐数
        /**
         * This is a count, not a flag. Test it against 0 rather than 1, since any non-zero value
         * is meant to show the dot.
         */
        private int newCheap;//非0时显示捡漏红点
        private HtmlBean html;

        public int getNewRecommendNum() {
            return newRecommendNum;
        }

        public int getNewCheap() {
            return newCheap;
        }

        public HtmlBean getHtml() {
            return html;
        }
    }
}
