/*
 * Keeps the home page's top activity entry in memory and mirrors it as JSON under "homeTopAct" in
 * the "wpt_file_common" preferences. getActBean loads the stored JSON on first use. writeRouteBean
 * replaces the entry or, given null, removes it from both places.
 */
package com.brabenor.wpt.wptnative.helper;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.wptnative.report.JsonUtils;

/**
 * @描述 控制首页顶部 区域活动 入口
 */
public class HomeActHelper {

    private static HomeActHelper instance;

    public static HomeActHelper getInstance() {
        if (instance == null) {
            instance = new HomeActHelper();
        }
        return instance;
    }

    private ActBean actBean;

    public HomeActHelper() {
    }

    /**
     * Loads from preferences only while nothing is cached; with nothing stored it returns null and
     * tries again on the next call.
     */
    public ActBean getActBean() {
        if (actBean == null) {
            String actBeanStr = SPUtils.getInstance("wpt_file_common").getString("homeTopAct", "");
            if (ObjectUtils.isNotEmpty(actBeanStr)) {
                actBean = JsonUtils.fromJson(actBeanStr, ActBean.class);
            }
        }
        return actBean;
    }

    public void writeRouteBean(ActBean actBean) {
        if (actBean != null) {
            // Preferences are rewritten only when no bean is cached or the aid changes; e.g. a new
            // bean with the same aid 5 but another link replaces the cached bean while the stored
            // JSON keeps the old link. The cache is not loaded first, so after a restart the first
            // write always saves.
            if (this.actBean == null || actBean.getAid() != this.actBean.getAid()) {
                SPUtils.getInstance("wpt_file_common").put("homeTopAct", JsonUtils.toJson(actBean));
            }
            this.actBean = actBean;
        } else {
            clearActBean();
        }
    }

    private void clearActBean() {
        SPUtils.getInstance("wpt_file_common").remove("homeTopAct");
        actBean = null;
    }

    public static class ActBean {

        private int aid;
        private String barPic;
        private String numColor;
        private String gifPic;
        private String iconColor;
        private String link;

        public int getAid() {
            return aid;
        }

        public String getBarPic() {
            return barPic;
        }

        public String getGifPic() {
            return gifPic;
        }

        public String getIconColor() {
            return iconColor;
        }

        public String getLink() {
            return link;
        }

        public String getNumColor() {
            return numColor;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public void setBarPic(String barPic) {
            this.barPic = barPic;
        }

        public void setGifPic(String gifPic) {
            this.gifPic = gifPic;
        }

        public void setIconColor(String iconColor) {
            this.iconColor = iconColor;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setNumColor(String numColor) {
            this.numColor = numColor;
        }
    }
}
