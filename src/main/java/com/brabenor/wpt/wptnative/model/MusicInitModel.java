/*
 * Holds the music themes offered when adding music to a video. Data wraps the list, and each theme
 * has an id, a name, an icon path, an mp3 path and a selection flag. Only themeName and isSel can
 * be changed after the object is built, which lets the screen rename a theme or mark it chosen.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/music/get-music-init: the music themes offered when adding music to a video.
 */
public class MusicInitModel {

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
     * Wraps the theme list. getMusicTheme returns null when the response has no musicTheme.
     */
    public static class DataBean {

        private List<MusicThemeBean> musicTheme;

        public List<MusicThemeBean> getMusicTheme() {
            return musicTheme;
        }

        /**
         * One music theme; isSel is the selection state kept on the screen.
         */
        public static class MusicThemeBean {

            private int id;
            private String themeName;
            private String iconPath;
            private String mp3Path;
            /**
             * Starts false on every theme. Nothing here makes a selection exclusive: calling
             * setSel(true) on theme 2 leaves theme 1 selected if it already was, so a caller
             * clears the others itself.
             */
            private boolean isSel;

            public int getId() {
                return id;
            }

            public String getThemeName() {
                return themeName;
            }

            /**
             * Replaces the name in place, for the whole time this object is held, without any
             * request.
             */
            public void setThemeName(String themeName) {
                this.themeName = themeName;
            }

            public String getIconPath() {
                return iconPath;
            }

            public String getMp3Path() {
                return mp3Path;
            }

            public boolean isSel() {
                return isSel;
            }

            public void setSel(boolean sel) {
                isSel = sel;
            }
        }
    }
}
