/*
 * Share configuration held as plain data: an HtmlBean with a page title and a nested ShareBean
 * listing per-channel texts, templates, links, an image URL and pictures. Every accessor only
 * reads or writes a single field, so filling in templates or choosing which text to use for a
 * channel is left to callers. HomeSelectedNewModel.DataBean holds one of these as its html field.
 */
package com.brabenor.wpt.wptnative.model;

public class HtmlBean {

    /**
     * Null until setShare is called, so callers reaching into getShare() must check it first.
     */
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

    /**
     * A static nested class, so it can be created without an HtmlBean instance.
     */
    public static class ShareBean {

        /**
         * Fields ending in Template sit beside plain fields of the same channel (summary and
         * summaryTemplate, title and titleTemplate, qDesc and qDescTemplate, wbDesc and
         * wbDescTemplate); the class stores both side by side without deriving one from the other.
         */
        private String timeline;
        private String timelineTemplate;
        private String summaryTemplate;
        private String titleTemplate;
        private String wbDescTemplate;
        private String qDescTemplate;
        private String qqZoneTemplate;
        private String qqTemplate;
        private String summary;
        private String title;
        private String desc;
        private String qLink;
        private String wbDesc;
        private String link;
        private String imgUrl;
        /**
         * An Object rather than a typed list, so the stored value is whatever was set and needs a
         * runtime type check before use.
         */
        private Object pics;
        private String qDesc;

        public Object getPics() {
            return pics;
        }

        public void setPics(Object pics) {
            this.pics = pics;
        }

        public String getTimeline() {
            return timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public String getTimelineTemplate() {
            return timelineTemplate;
        }

        public void setTimelineTemplate(String timelineTemplate) {
            this.timelineTemplate = timelineTemplate;
        }

        public String getSummaryTemplate() {
            return summaryTemplate;
        }

        public void setSummaryTemplate(String summaryTemplate) {
            this.summaryTemplate = summaryTemplate;
        }

        public String getTitleTemplate() {
            return titleTemplate;
        }

        public void setTitleTemplate(String titleTemplate) {
            this.titleTemplate = titleTemplate;
        }

        public String getWbDescTemplate() {
            return wbDescTemplate;
        }

        public void setWbDescTemplate(String wbDescTemplate) {
            this.wbDescTemplate = wbDescTemplate;
        }

        /**
         * Accessor names mix cases: this pair uses getqDescTemplate, while qDesc itself uses
         * getQDesc and setQDesc, so callers must use each exact spelling.
         */
        public String getqDescTemplate() {
            return qDescTemplate;
        }

        public void setqDescTemplate(String qDescTemplate) {
            this.qDescTemplate = qDescTemplate;
        }

        public String getQqZoneTemplate() {
            return qqZoneTemplate;
        }

        public void setQqZoneTemplate(String qqZoneTemplate) {
            this.qqZoneTemplate = qqZoneTemplate;
        }

        public String getQqTemplate() {
            return qqTemplate;
        }

        public void setQqTemplate(String qqTemplate) {
            this.qqTemplate = qqTemplate;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getQDesc() {
            return qDesc;
        }

        public void setQDesc(String qDesc) {
            this.qDesc = qDesc;
        }

        /**
         * qLink and link are independent fields; setting one does not change the other.
         */
        public String getQLink() {
            return qLink;
        }

        public void setQLink(String qLink) {
            this.qLink = qLink;
        }


        public String getWbDesc() {
            return wbDesc;
        }

        public void setWbDesc(String wbDesc) {
            this.wbDesc = wbDesc;
        }


        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
