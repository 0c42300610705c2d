/*
 * Builds the IM endpoint strings once, at class load, from AppConfig: the socket address as given,
 * most REST paths appended to shopApiUrl, and the image persistence path appended to baseUrl. The
 * values stay fixed for the life of the process, so later changes to AppConfig are not seen here.
 */
package com.brabenor.wpt.im.base;

import com.brabenor.wpt.base.AppConfig;

public class ImUrls {

    /**
     *   IM 链接
     */
    public static final String websocketUrl = AppConfig.imSocketUrl;

    /**
     *   IM 登陆
     */
    public static final String loginUrl = AppConfig.shopApiUrl+"/login/index";

    /**
     * 清除未读数
     */
    public static final String kickNoReadUrl = AppConfig.shopApiUrl+"/user/kickNoRead";

    /**
     * 消息分类
     */
    public static final String msgCategoryListUrl = AppConfig.shopApiUrl+"/msgcategory/lists";

    /**
     *  消息快捷语
     */
    public static final String shortcutMsgListUrl = AppConfig.shopApiUrl+"/shortcutmsg/lists";

    /**
     * Order Plugin Url
     */
    public static final String orderPluginUrl = AppConfig.shopApiUrl + "/plugin/order";

    /**
     * sale  Plugin Url
     */
    public static final String salePluginUrl = AppConfig.shopApiUrl + "/plugin/sale";

    //图片持久化
    public  static  final  String qiniuPersistentFopUrl = AppConfig.baseUrl+"/api/qiniu/toPersistenFop/im";
}
