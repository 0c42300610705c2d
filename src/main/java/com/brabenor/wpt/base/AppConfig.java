package com.brabenor.wpt.base;

/**
 * Shared hosts, header suffixes and intent keys. hostPrefix is read while the other fields are
 * initialised, so changing it afterwards does not update them.
 */
public class AppConfig {
    public static String hostPrefix = "w";
    public static String httpsHostRegex = "https?:\\/\\/" + hostPrefix + ".cangbaoge.example";
    public static String hostName = hostPrefix + ".cangbaoge.example";
    public static String baseUrl = "https://" + hostPrefix + ".cangbaoge.example";
    /**
     * The prefix is appended only when it is not "w": with "w" this gives api.cangbaoge.example,
     * with "t" it gives apit.cangbaoge.example.
     */
    public static String apiUrl = "https://api" + (hostPrefix.equals("w") ? "" : hostPrefix) + ".cangbaoge.example";
    public static String cdnUrl = "https://cdn" + (hostPrefix.equals("w") ? "" : hostPrefix) + ".cangbaoge.example/";
    public static String shopApiUrl = "https://shopimapi" + (hostPrefix.equals("w") ? "" : hostPrefix) + ".cangbaoge.example";
    // 七牛视频上传的域名（host:port），为空时由七牛 SDK 自己选择上传区域
    public static String qiniuUploadHost = null;

    //app相关
    public static String uaNetType = " NetType/WIFI";
    public static String uaLanguage = " Language/zh_CN";
    public static String uaMessenger = " WptMessenger/1.1.2";
    public static String uaChannel = " Channel/yingyongbao";
    public static String uaDeviceIdPrefix = " DeviceId/";
    public static String uaOsPrefix = " os/";
    public static String uaOsVersionPrefix = " oVersion/";
    public static String uaClientVersionPrefix = " cVersion/";
    public static String uaTagPrefix = " ua/";
    public static String productUrlRegex = "https?:\\/\\/w.cangbaoge.example\\/900.*";

    public static String shareTextTail = " | 下载藏宝阁APP，更多拍品等你来捡漏：";
    public static String shareTitle = "藏宝阁";
    public static String giftTimeKey = "GIFT_TIME";
    public static String showProportionsKey = "IS_SHOW_PROPORTIONS";
    public static String targetUrlKey = "wpt_target_url";
    public static String targetRefererKey = "wpt_target_referer";
    public static String categorySearchKey = "is_category_search";
    public static String appAddressKey = "APP_ADDRESS_KEY";
    public static int flag = 0;
    // 腾讯云图片上传签名接口的域名
    public static String signApiUrl = "https://api.auction.example";
}
