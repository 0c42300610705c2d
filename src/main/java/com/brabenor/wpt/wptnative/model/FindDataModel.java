/*
 * Maps a response holding two lists of entries, hidden_find and top_find, each a flat bean of
 * title, tips, icon, link and expiry fields. The file imports Gson's SerializedName, which ties a
 * field to a JSON key. The other fields have no annotation, so under Gson's default naming their
 * Java names must equal the keys exactly. The two item classes share most fields, but only
 * HiddenFindBean has the int iconRes, and only TopFindBean has the class and wpt_font_color
 * values. No member contains logic.
 */
package com.brabenor.wpt.wptnative.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindDataModel {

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
        private List<HiddenFindBean> hidden_find;
        private List<TopFindBean> top_find;

        public List<HiddenFindBean> getHidden_find() {
            return hidden_find;
        }

        public List<TopFindBean> getTop_find() {
            return top_find;
        }

        public void setHidden_find(List<HiddenFindBean> hidden_find) {
            this.hidden_find = hidden_find;
        }

        public void setTop_find(List<TopFindBean> top_find) {
            this.top_find = top_find;
        }

        public static class HiddenFindBean {

            /**
             * expireDay is held as text, so any date comparison needs parsing first.
             */
            private String expireDay;
            private String icon;
            /**
             * An int field that TopFindBean does not have; it stays 0 when nothing sets it.
             */
            private int iconRes;
            /**
             * id is a primitive int, so an entry without one reads as 0, not null.
             */
            private int id;
            private String jumpApp;
            private String tips;
            private String title;
            private String url;

            public String getExpireDay() {
                return expireDay;
            }

            public String getIcon() {
                return icon;
            }

            public int getIconRes() {
                return iconRes;
            }

            public int getId() {
                return id;
            }

            public String getJumpApp() {
                return jumpApp;
            }

            public String getTips() {
                return tips;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setExpireDay(String expireDay) {
                this.expireDay = expireDay;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIconRes(int iconRes) {
                this.iconRes = iconRes;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setJumpApp(String jumpApp) {
                this.jumpApp = jumpApp;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class TopFindBean {

            // "class" is a Java keyword, so the JSON key is mapped onto classX
            @SerializedName("class")
            private String classX;
            private String expireDay;
            private String icon;
            private int id;
            private String jumpApp;
            private String tips;
            private String title;
            private String url;
            private String wpt_font_color;

            /**
             * Returns the value read from the JSON key class, which is held in classX.
             */
            public String getClassX() {
                return classX;
            }

            public String getExpireDay() {
                return expireDay;
            }

            public String getIcon() {
                return icon;
            }

            public int getId() {
                return id;
            }

            public String getJumpApp() {
                return jumpApp;
            }

            public String getTips() {
                return tips;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getWpt_font_color() {
                return wpt_font_color;
            }

            public void setClassX(String classX) {
                this.classX = classX;
            }

            public void setExpireDay(String expireDay) {
                this.expireDay = expireDay;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setJumpApp(String jumpApp) {
                this.jumpApp = jumpApp;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWpt_font_color(String wpt_font_color) {
                this.wpt_font_color = wpt_font_color;
            }
        }
    }
}
