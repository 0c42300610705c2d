package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/music/get-list and get-recommend-list: one page of music items.
 */
public class MusicListBeen {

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

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One music row; for local or recently used rows id holds the music id or the file path.
         */
        public static class ItemsBean {

            /**
             * This is a String because local rows store a file path here. Check which kind of row
             * it is before treating the value as a music id.
             */
            private String id;
            private String musicName;
            private String singer;

            public String getId() {
                return id;
            }

            /**
             * The setters let local and recently used rows be built by hand rather than only from
             * a response.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getMusicName() {
                return musicName;
            }

            public void setMusicName(String musicName) {
                this.musicName = musicName;
            }

            public String getSinger() {
                return singer;
            }

            public void setSinger(String singer) {
                this.singer = singer;
            }
        }
    }
}
