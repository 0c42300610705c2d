/*
 * Holds static URL strings built by joining a base with a path, in two groups: page URLs from
 * AppConfig.baseUrl and "native" URLs from AppConfig.hostName. Every value is computed once, when
 * the class is initialized, so a base changed afterwards is not reflected here. Names ending in
 * Prefix end with a slash so that callers can append an id or key. Fields without final can be
 * reassigned at runtime, and the extra, fromWechat and jumpChannel fields start empty to hold
 * state set elsewhere.
 */
package com.brabenor.wpt.wptnative.common;

import com.brabenor.wpt.base.AppConfig;

public class UrlConfig {
    /**
     * Not final, so other code may overwrite it; until then it holds baseUrl as it stood at class
     * initialization.
     */
    public static String goodShopUrl = AppConfig.baseUrl + "/goodShop" ;
    public static String cheapUrl = AppConfig.baseUrl + "/cheap" ;
    public static String categoryUrl = AppConfig.baseUrl + "/category" ;
    public static String findUrl = AppConfig.baseUrl + "/find" ;
    public static String myUrl = AppConfig.baseUrl + "/my" ;
    public static String myBuyerUrl = AppConfig.baseUrl + "/my/index/buyer" ;
    public static String mySellerUrl = AppConfig.baseUrl + "/my/index/seller" ;

    /**
     * Ends with a slash, so appending "123" yields baseUrl + "/uri/123" with no separator to add.
     */
    public static String uriPrefix = AppConfig.baseUrl + "/uri/";
    public static String shopPrefix = AppConfig.baseUrl + "/shop/";

    /**
     * Declared final, so unlike the fields above this one cannot be reassigned after
     * initialization.
     */
    public final static String auctionSaleEditUrl = AppConfig.baseUrl + "/webApp/auction/saleEdit";

    public final static String noviceUrl = AppConfig.baseUrl + "/novice";
    public final static String myTracesUrl = AppConfig.baseUrl + "/my/traces";
    public final static String myVerifyUrl = AppConfig.baseUrl + "/myVerify";
    public final static String draftSaleListUrl = AppConfig.baseUrl + "/webApp/my/saleList/draft";
    public final static String auctionSaleSettingPrefix = AppConfig.baseUrl + "/webApp/auction/saleSetting/";
    public final static String articleDetailPrefix = AppConfig.baseUrl + "/webApp/article/detail/";

    /**
     * The query string is already present, so any further parameter must be appended with "&",
     * e.g. quickReplyUrl + "&type=2", not with "?".
     */
    public static String quickReplyUrl = AppConfig.baseUrl + "/webApp/im/callSeting/quickReply?id=0" ;
    public static String groupReplyUrl = AppConfig.baseUrl + "/webApp/im/callSeting/groupReply" ;
    public static String imCallSettingUrl = AppConfig.baseUrl + "/webApp/im/callSeting" ;
    /**
     * Ends with a slash; an order id appended gives baseUrl + "/my/orderdetail/" + id.
     */
    public static String orderDetailPrefix = AppConfig.baseUrl + "/my/orderdetail/" ;
    public static String signInUrl = AppConfig.baseUrl + "/webApp/memberBean/signIn" ;
    public static String blacklistUrl = AppConfig.baseUrl + "/webApp/my/blacklist" ;
    public static String sellerSettingsUrl = AppConfig.baseUrl + "/webApp/my/sellerSettings" ;
    public static String buyerSettingsUrl = AppConfig.baseUrl + "/webApp/my/buyerSettings" ;
    public static String attentionShopUrl = AppConfig.baseUrl + "/webApp/my/attentionShop" ;
    public static String bailUrl = AppConfig.baseUrl + "/bail" ;
    public static String fansUrl = AppConfig.baseUrl + "/webApp/my/fans" ;
    /**
     * A user id appended after the trailing slash selects whose rating page is built.
     */
    public static String userRatePrefix = AppConfig.baseUrl + "/user/rate/" ;
    public static String conduciveUrl = AppConfig.baseUrl + "/webApp/conduciveOne" ;
    public static String posterUrl = AppConfig.baseUrl + "/webApp/my/poster/Poster" ;
    public static String identApplyUrl = AppConfig.baseUrl + "/ident/apply" ;
    /**
     * Same path as noviceUrl, but this copy is not final and can be reassigned independently.
     */
    public static String noviceWebUrl = AppConfig.baseUrl + "/novice" ;

    /**
     * Each starts as an empty string rather than null, so string calls on it before any assignment
     * do not throw.
     */
    public static String extraA = "" ;
    public static String extraB = "" ;
    public static String extraC = "" ;

    // 从微信打开时 H5 容器在 UA 里加 fromWechat/1; 首次跳转带来的渠道 (sc)
    public static String fromWechat = "" ;
    /**
     * Empty until assigned, so an empty check tells whether a channel was recorded.
     */
    public static String jumpChannel = "" ;

    //native url
    public final static String nativeBackUrl = AppConfig.hostName + "/nativeBack";
    /**
     * From here on each URL is built from AppConfig.hostName rather than baseUrl, and all of them
     * are final.
     */
    public final static String nativeIndexUrl = AppConfig.hostName + "/index";
    public final static String nativeAttentionUrl = AppConfig.hostName + "/attention";
    public final static String nativeDiscoveryUrl = AppConfig.hostName + "/webApp/discovery";
    public final static String nativeRecommendUrl = AppConfig.hostName + "/recommend";
    public final static String nativeFeaturedUrl = AppConfig.hostName + "/featured";
    public final static String nativeCategoryUrl = AppConfig.hostName + "/category";
    public final static String nativeFindUrl = AppConfig.hostName + "/find";
    public final static String nativeGoodShopUrl = AppConfig.hostName + "/goodShop";
    /**
     * Trailing slash so a shop id can be appended directly.
     */
    public final static String nativeShopPrefix = AppConfig.hostName + "/shop/";
    public final static String nativeAuctionSaleEditUrl = AppConfig.hostName + "/webApp/auction/saleEdit154";
    public final static String nativeMyTracesUrl = AppConfig.hostName + "/my/traces";
    public final static String nativeShopMessageUrl = AppConfig.hostName + "/shopMessage";
    /**
     * These three expert URLs differ only in their last path segment.
     */
    public final static String nativeExpertH0200Url = AppConfig.hostName + "/college/expert/H0200";
    public final static String nativeExpertH0300Url = AppConfig.hostName + "/college/expert/H0300";
    public final static String nativeExpertH0500Url = AppConfig.hostName + "/college/expert/H0500";
    public final static String nativeFindMatchUrl = AppConfig.hostName + "/find/match";
    /**
     * Same path as the next field; only the type query value differs, 1 here and 0 below.
     */
    public final static String nativeStandardGoodsEditType1Url = AppConfig.hostName + "/app/standardGoods/edit?type=1";
    public final static String nativeStandardGoodsEditType0Url = AppConfig.hostName + "/app/standardGoods/edit?type=0";
    public final static String nativeUploadImgSaleEditUrl = AppConfig.hostName + "/app/uploadImg/saleEdit";
    public final static String nativeAppSaleEditUrl = AppConfig.hostName + "/webApp/app/saleEdit";
    public final static String nativeAuctionSaleSettingPrefix = AppConfig.hostName + "/webApp/auction/saleSetting/";
    public final static String nativeBidSaleUrl = AppConfig.hostName + "/bidSale";
    /**
     * Differs from the next field only by the final number, 1 versus 2.
     */
    public final static String nativeNotificationRemind1Url = AppConfig.hostName + "/notificationRemind/1";
    public final static String nativeNotificationRemind2Url = AppConfig.hostName + "/notificationRemind/2";
    public final static String nativeUnitarySaleEditUrl = AppConfig.hostName + "/unitary/saleEdit";
    public final static String nativeUnitaryRecordUrl = AppConfig.hostName + "/unitary/record";
    public final static String nativeMyAttentionShopUrl = AppConfig.hostName + "/my/attentionShop";
    public final static String nativeMyLikeSaleUrl = AppConfig.hostName + "/my/likeSale";
    public final static String nativeMyCouponsUrl = AppConfig.hostName + "/my/coupons";
    /**
     * Any URL starting with nativeUserShopPrefix also starts with this prefix, so a startsWith
     * test on this one also matches user shop URLs.
     */
    public final static String nativeUserPrefix = AppConfig.hostName + "/user/";
    public final static String nativeUserShopPrefix = AppConfig.hostName + "/user/shop/";

}
