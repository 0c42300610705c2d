/*
 * Gathers the string keys under which settings and cached values are stored and read back locally.
 * The keys are grouped by feature: user info and statistics, home-page guides, music history,
 * draft caches for three kinds of video post, publish-page options, notice timing and page data.
 * Changing a value leaves data saved under the old key unreachable.
 */
package com.brabenor.wpt.wptnative.base;

/**
 * Each field is a static final String initialised with a literal, so it is a compile-time constant
 * inlined at every use, and code that uses a changed value must be recompiled.
 */
public class SPConstant {

    public final static String APP_USER_INFO_KEY = "APP_USER_INFO_KEY";
    public final static String APP_STATISTIC_ROUTE_KEY = "APP_STATISTIC_ROUTE_KEY";
    /**
     * SC and its _safeTime and _save_time variants are used as one group of keys.
     */
    public final static String SC = "sc";
    public final static String SC_SAFE_TIME = "sc_safeTime";
    public final static String SC_TIME = "sc_save_time";
    public final static String SP_IS_NEW_USER = "sp_music_used_list";//首页是否为新人访问
    public final static String SP_SHOW_SHOWNEWBUYERGUIDE = "sp_show_shownewbuyerguide";// 首页新人弹窗
    public final static String SP_SHOW_ISHASNOVICEICON = "sp_show_ishasnoviceicon"; // 首页新人红包

    /**音乐搜索历史*/
    public final static String SP_MUSIC_SEARCH_HISTORY = "musicSearchHistory";
    /**音乐初始化key*/
    public final static String SP_MUSIC_INIT_KEY = "sp_music_init_key";
    /**使用过的音乐份量*/
    public final static String SP_MUSIC_USED_LIST = "sp_music_used_list";

    /**发闲置-普通视频时的内容缓存*/
    public final static String SP_SALEEDIT_COMMON_CONTENT = "sp_saleedit_common_content";
    /**发闲置-普通视频时的视频Url缓存*/
    public final static String SP_SALEEDIT_COMMON_VIDEO_VIDEOURL = "sp_saleedit_common_video_videourl";
    /**发闲置-普通视频时的视频localId缓存*/
    public final static String SP_SALEEDIT_COMMON_VIDEO_LOCALID = "sp_saleedit_common_video_localid";
    /**发闲置-普通视频时的视频serverId缓存*/
    public final static String SP_SALEEDIT_COMMON_VIDEO_SERVERID = "sp_saleedit_common_video_serverid";
    /**发闲置-商品视频时的标题缓存*/
    public final static String SP_SALEEDIT_GOODS_TITLE = "sp_saleedit_goods_title";
    /**发闲置-商品视频时的内容缓存*/
    public final static String SP_SALEEDIT_GOODS_CONTENT = "sp_saleedit_goods_content";
    /**发闲置-商品视频时的视频Url缓存*/
    public final static String SP_SALEEDIT_GOODS_VIDEO_VIDEOURL = "sp_saleedit_goods_video_videourl";
    /**发闲置-商品视频时的视频localId缓存*/
    public final static String SP_SALEEDIT_GOODS_VIDEO_LOCALID = "sp_saleedit_goods_video_localid";
    /**发闲置-商品视频时的视频serverId缓存*/
    public final static String SP_SALEEDIT_GOODS_VIDEO_SERVERID = "sp_saleedit_goods_video_serverid";


    /**发闲置-plus视频时的标题缓存*/
    public final static String SP_SALEEDIT_PLUS_TITLE = "sp_saleedit_plus_title";
    /**发闲置-plus视频时的内容缓存*/
    public final static String SP_SALEEDIT_PLUS_CONTENT = "sp_saleedit_plus_content";
    /**发闲置-plus视频时的视频Url缓存*/
    public final static String SP_SALEEDIT_PLUS_VIDEO_VIDEOURL = "sp_saleedit_plus_video_videourl";
    /**发闲置-plus视频时的视频localId缓存*/
    public final static String SP_SALEEDIT_PLUS_VIDEO_LOCALID = "sp_saleedit_plus_video_localid";
    /**发闲置-plus视频时的视频serverId缓存*/
    public final static String SP_SALEEDIT_PLUS_VIDEO_SERVERID = "sp_saleedit_plus_video_serverid";

    /**首页顶部活动*/
    public final static String SP_HOME_TOP_ACT = "homeTopAct";

    /**发布页面提示信息记录展示过的记录*/
    public final static String PUBLISH_TIPS_SHOWN_LIST = "publish_tips_shown_list";

    /**选题页面配送费提示*/
    public final static String PUBLISH_EXPRESS_FEE = "expressFee";
    /**选题页面同意质保*/
    public final static String PUBLISH_AGREE_RETURN = "agreeReturn";
    /**选题页面同意保证金*/
    public final static String PUBLISH_AGREE_BZJ = "agreeBzj";
    /**选题页面是否自动支付保证金满足返回提示*/
    public final static String PUBLISH_AUTO_PAY_BZJ_NOTICE = "autoPayBzjNotice";
    /**选题页面是否同意多拍*/
    public final static String PUBLISH_AGREE_MULTI_WINS = "agreeMultiWins";
    /**选题页面是否可以质保*/
    public final static String PUBLISH_ENABLE_RETURN = "enableReturn";
    /**选题页面是否展示多拍提示*/
    public final static String PUBLISH_MULTI_WINS_NOTICE = "multiWinsNotice";


    /**关闭通知页展示的默认值*/
    public final static String SP_CLOSE_NOTICE_TIME = "sp_close_notice_time";
    /**通知页通知栏没打开时的首次values*/
    public final static String SP_OPEN_NOTICE_PAGE_TIME = "sp_open_notice_page_time";

    /**点击发现页隐藏广告*/
    public final static String SP_CLICK_FINDFRAGMENT_HIDDEN = "sp_click_findfragment_hidden";
    /**我的页面数据*/
    public final static String SP_MY_CENTER = "sp_my_center";
}
