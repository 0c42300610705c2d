/*
 * Models one report record as a tree of optional sections. The top level keeps a type string, a
 * time, ids, a uri and an sc code. It also holds section beans for request context, sharing, user
 * info, residence time, extra filter values, a sale, a shop and other data, plus a list of
 * exposure entries. Only type is given at construction; every other section starts null and stays
 * null until its setter runs, so a consumer must null-check each one. The nested classes do not
 * reference each other and carry no logic, except that UserinfoData and ResidenceData take their
 * single value in the constructor.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class EreportBean {

    /**
     * time is a String here while OtherData.time is a Long, so the two are not interchangeable
     * without conversion.
     */
    private String time,usid;
    private String uuri;
    private String type;
    private String sc;
    private RequestDataBean requestData;
    private ShareDataBean shareData;
    private UserinfoData userinfoData;
    private ResidenceData residenceData;
    private ExtraData extraData;
    private SaleDataBean saleData;
    private ShopDataBean shopData;
    private OtherData otherData;
    /**
     * Stored by reference, so a list passed to setExposureData and changed later changes this
     * report too.
     */
    private List<ExposureDataBean> exposureData;

    /**
     * The only constructor requires the type, so every report starts with its type set and all
     * other fields null; setType can still replace it later.
     */
    public EreportBean(String type) {
        this.type = type;
    }

    public List<ExposureDataBean> getExposureData() {
        return exposureData;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public OtherData getOtherData() {
        return otherData;
    }

    public RequestDataBean getRequestData() {
        return requestData;
    }

    public ResidenceData getResidenceData() {
        return residenceData;
    }

    public SaleDataBean getSaleData() {
        return saleData;
    }

    public String getSc() {
        return sc;
    }

    public ShareDataBean getShareData() {
        return shareData;
    }

    public ShopDataBean getShopData() {
        return shopData;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public UserinfoData getUserinfoData() {
        return userinfoData;
    }

    public String getUsid() {
        return usid;
    }

    public String getUuri() {
        return uuri;
    }

    public void setExposureData(List<ExposureDataBean> exposureData) {
        this.exposureData = exposureData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public void setOtherData(OtherData otherData) {
        this.otherData = otherData;
    }

    public void setRequestData(RequestDataBean requestData) {
        this.requestData = requestData;
    }

    public void setResidenceData(ResidenceData residenceData) {
        this.residenceData = residenceData;
    }

    public void setSaleData(SaleDataBean saleData) {
        this.saleData = saleData;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setShareData(ShareDataBean shareData) {
        this.shareData = shareData;
    }

    public void setShopData(ShopDataBean shopData) {
        this.shopData = shopData;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserinfoData(UserinfoData userinfoData) {
        this.userinfoData = userinfoData;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }

    public void setUuri(String uuri) {
        this.uuri = uuri;
    }

    public static class RequestDataBean {

        /**
         * All fifteen request values are plain Strings with no defaults, so each reads null until
         * its setter is called, and nothing here checks their format.
         */
        private String href,screen, sessionId, referer, packageName, userAgent, platform, deviceId, mac, ip, androidId, oVersion, cVersion, appId, os;

        public String getAndroidId() {
            return androidId;
        }

        public String getAppId() {
            return appId;
        }

        /**
         * The accessors spell cVersion and oVersion with a capital letter, as getCVersion and
         * getOVersion. A JavaBeans introspector derives the property names CVersion and OVersion
         * from them, not the field names.
         */
        public String getCVersion() {
            return cVersion;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getHref() {
            return href;
        }

        public String getIp() {
            return ip;
        }

        public String getMac() {
            return mac;
        }

        public String getOVersion() {
            return oVersion;
        }

        public String getOs() {
            return os;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPlatform() {
            return platform;
        }

        public String getReferer() {
            return referer;
        }

        public String getScreen() {
            return screen;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setCVersion(String cVersion) {
            this.cVersion = cVersion;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setOVersion(String oVersion) {
            this.oVersion = oVersion;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

        public void setScreen(String screen) {
            this.screen = screen;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }
    }

    public static class ExposureDataBean {

        /**
         * attr is an untyped Object, so whatever is set passes through unchanged and callers must
         * cast to read it.
         */
        private Object attr;
        /**
         * The boxed Integer fields bidCount, curPos and goodShop can be null to mean not set. The
         * primitive int fields currPrice and remainMins always have a value and default to 0.
         */
        private Integer bidCount;
        private String category;
        private String conditions;
        private Integer curPos;
        private int currPrice;
        private Integer goodShop;
        private Boolean isRecommend;
        private int remainMins;
        private String secCategory;
        private String shopUri;
        private String sort;
        private String tag;
        private String type;
        private String uri;

        public Object getAttr() {
            return attr;
        }

        public Integer getBidCount() {
            return bidCount;
        }

        public String getCategory() {
            return category;
        }

        public String getConditions() {
            return conditions;
        }

        public Integer getCurPos() {
            return curPos;
        }

        public int getCurrPrice() {
            return currPrice;
        }

        public Integer getGoodShop() {
            return goodShop;
        }

        /**
         * Returns the boxed Boolean, which is null until setRecommend is called; unboxing it into
         * a primitive boolean in that state throws NullPointerException.
         */
        public Boolean isRecommend() {
            return isRecommend;
        }

        public int getRemainMins() {
            return remainMins;
        }

        public String getSecCategory() {
            return secCategory;
        }

        public String getShopUri() {
            return shopUri;
        }

        public String getSort() {
            return sort;
        }

        public String getTag() {
            return tag;
        }

        public String getType() {
            return type;
        }

        public String getUri() {
            return uri;
        }

        public void setAttr(Object attr) {
            this.attr = attr;
        }

        public void setBidCount(Integer bidCount) {
            this.bidCount = bidCount;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }

        public void setCurPos(Integer curPos) {
            this.curPos = curPos;
        }

        public void setCurrPrice(int currPrice) {
            this.currPrice = currPrice;
        }

        public void setGoodShop(Integer goodShop) {
            this.goodShop = goodShop;
        }

        /**
         * The setter name drops the is prefix while the getter keeps it as isRecommend.
         */
        public void setRecommend(Boolean recommend) {
            isRecommend = recommend;
        }

        public void setRemainMins(int remainMins) {
            this.remainMins = remainMins;
        }

        public void setSecCategory(String secCategory) {
            this.secCategory = secCategory;
        }

        public void setShopUri(String shopUri) {
            this.shopUri = shopUri;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }

    /**
     * Holds category and sort as int, whereas ExposureDataBean holds the same-named values as
     * String, so moving them between the two classes needs a conversion.
     */
    public static class ExtraData {

        private int category;
        private String conditions;
        private String secCategory;
        private int sort;
        private String tag;
        private String type;


        public int getCategory() {
            return category;
        }

        public String getConditions() {
            return conditions;
        }

        public String getSecCategory() {
            return secCategory;
        }

        public int getSort() {
            return sort;
        }

        public String getTag() {
            return tag;
        }

        public String getType() {
            return type;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }

        public void setSecCategory(String secCategory) {
            this.secCategory = secCategory;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class OtherData {
        private String type, url;
        /**
         * Boxed Long, so it is null until setTime runs, unlike a primitive that would default to
         * 0.
         */
        private Long time;

        public Long getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setTime(Long time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Three String fields with no defaults; a shop section that was never filled reads null for
     * uri, headimgurl and nickname.
     */
    public static class ShopDataBean {

        private String uri, headimgurl, nickname;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUri() {
            return uri;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }

    /**
     * Every value here is a String, including bidCount, currPrice and remainMins, which
     * ExposureDataBean keeps as Integer or int. Numbers have to be turned into text before they
     * are set here.
     */
    public static class SaleDataBean {
        private String uri, img, category, secCategory, endTime, remainMins, bidCount, currPrice, views, likes;

        public String getBidCount() {
            return bidCount;
        }

        public String getCategory() {
            return category;
        }

        public String getCurrPrice() {
            return currPrice;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getImg() {
            return img;
        }

        public String getLikes() {
            return likes;
        }

        public String getRemainMins() {
            return remainMins;
        }

        public String getSecCategory() {
            return secCategory;
        }

        public String getUri() {
            return uri;
        }

        public String getViews() {
            return views;
        }

        public void setBidCount(String bidCount) {
            this.bidCount = bidCount;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCurrPrice(String currPrice) {
            this.currPrice = currPrice;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLikes(String likes) {
            this.likes = likes;
        }

        public void setRemainMins(String remainMins) {
            this.remainMins = remainMins;
        }

        public void setSecCategory(String secCategory) {
            this.secCategory = secCategory;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setViews(String views) {
            this.views = views;
        }
    }

    public static class ShareDataBean {

        /**
         * All four share values are Strings with no defaults. This platform field is separate from
         * RequestDataBean's platform and is not kept in step with it.
         */
        private String shareTemplate, source, uri, platform;

        public String getPlatform() {
            return platform;
        }

        public String getShareTemplate() {
            return shareTemplate;
        }

        public String getSource() {
            return source;
        }

        public String getUri() {
            return uri;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setShareTemplate(String shareTemplate) {
            this.shareTemplate = shareTemplate;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }

    /**
     * isNewUser is set only through the constructor and the class offers no getter or setter, so
     * from Java code it is write-once.
     */
    public static class UserinfoData {

        private int isNewUser;

        public UserinfoData(int isNewUser) {
            this.isNewUser = isNewUser;
        }
    }

    /**
     * The residence time is given once at construction and is read-only afterwards, since only a
     * getter exists.
     */
    public static class ResidenceData {

        private float residenceTime;

        public ResidenceData(float residenceTime) {
            this.residenceTime = residenceTime;
        }

        public float getResidenceTime() {
            return residenceTime;
        }
    }

}
