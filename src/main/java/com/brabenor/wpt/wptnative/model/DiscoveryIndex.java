package com.brabenor.wpt.wptnative.model;

/**
 * Response of /app/v1.0/discovery/index and index-l: the share html and the new-buyer guide flag of the discovery tab.
 */
public class DiscoveryIndex {

    private int code;
    private String msg;
    /**
     * Null unless set, so check getData() before reading html or the guide flag.
     */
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
     * Discovery tab settings.
     */
    public static class DataBean {

        private HtmlBean html;
        /**
         * Defaults to false when the response leaves it out, so a missing flag reads the same as
         * an explicit false.
         */
        private boolean showNewBuyerGuide;

        public HtmlBean getHtml() {
            return html;
        }

        public boolean isShowNewBuyerGuide() {
            return showNewBuyerGuide;
        }
    }
}
