/*
 * Holds the publish screen state for standard goods. Data has only the shop verify flag and the
 * saved draft. Its GoodsBean has the same content, image, cdnurl and video fields as the auction
 * draft and adds a title. It is a separate nested class, so the two draft types can't be passed
 * for one another even though their fields match.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/standardgoodsmanage/goods-publish-l: the standard goods draft and the shop's verify flag.
 */
public class GoodsPublishSpecModel {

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
     * Publish screen state.
     */
    public static class DataBean {

        private boolean isVerify;//店铺是否认证
        /**
         * Null when the response has no goods, so a new draft shows up as a null getGoods rather
         * than as an empty GoodsBean.
         */
        private GoodsBean goods;

        public boolean isIsVerify() {
            return isVerify;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        /**
         * The saved goods: title, description, image file names under cdnurl, and the video.
         */
        public static class GoodsBean {

            /**
             * Title is the one field this draft has that GoodsPublishModel's GoodsBean lacks.
             */
            private String title;
            private String content;
            private List<String> imgList;
            private String cdnurl;
            private String video;
            private String videoCover;
            private String videoUrl;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            /**
             * Returns the list itself, not a copy, and it is null when no images were saved.
             */
            public List<String> getImgList() {
                return imgList;
            }

            public String getCdnurl() {
                return cdnurl;
            }

            public String getVideo() {
                return video;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }
    }
}
