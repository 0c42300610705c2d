/*
 * Flat data holder for one home feed entry, combining listing fields (cover, prices, end and
 * remaining time, seller), moderation fields (abnormalLevel, admin) and extra keys such as token,
 * dataType and superscript. Every method only reads or writes one field. Fields are declared in
 * several places between the accessors, so the full set is only visible by scanning the whole
 * class; object fields default to null, numbers to 0 and booleans to false.
 */
package com.brabenor.wpt.wptnative.model;

/**
 * No constructor is declared, so instances start from the default constructor and are filled field
 * by field through setters.
 */
public class HomeStrollBean {
    private String sellerUri;
    private String superscript;
    private String cover;//封面图
    private int price;//当前价格
    /**
     * An int here, while HomeSelectedNewModel.DataBean.ItemsBean holds cid and scid as Strings.
     */
    private int cid;
    private long etime;//结束时间
    private int id;//内容id(某场拍卖是拍卖的id)
    private int imgPhoneHeight; //高度
    /**
     * A long, wider than the int rTime kept by HomeSelectedNewModel items.
     */
    private long rTime;//剩余时间（秒）
    private int startPrice;//起拍价
    private String sellerAvatar;//商户头像
    private String uri;
    private int abnormalLevel;//异常等级
    private String title;//标题
    private boolean admin;//是否管理员
    /**
     * type and dataType are separate fields, one an int and one a String; nothing in this class
     * links their values.
     */
    private int type;
    private int goodshop;
    private String dataType;

    public String getSellerUri() {
        return sellerUri;
    }

    public void setSellerUri(String sellerUri) {
        this.sellerUri = sellerUri;
    }

    public int getAbnormalLevel() {
        return abnormalLevel;
    }

    public void setAbnormalLevel(int abnormalLevel) {
        this.abnormalLevel = abnormalLevel;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getSuperscript() {
        return superscript;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }

    public int getGoodshop() {
        return goodshop;
    }

    public void setGoodshop(int goodshop) {
        this.goodshop = goodshop;
    }

    public String getSellerAvatar() {
        return sellerAvatar;
    }

    public void setSellerAvatar(String sellerAvatar) {
        this.sellerAvatar = sellerAvatar;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Object getAttr() {
        return attr;
    }

    public void setAttr(Object attr) {
        this.attr = attr;
    }

    public boolean isQuickUp() {
        return quickUp;
    }

    public void setQuickUp(boolean quickUp) {
        this.quickUp = quickUp;
    }

    /**
     * Declared as Object, so the stored value is returned as is and needs a type check before any
     * cast.
     */
    private Object attr;
    private boolean quickUp;
    private int bidCount;

    public int getBidCount() {
        return bidCount;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScid() {
        return scid;
    }

    public void setScid(int scid) {
        this.scid = scid;
    }

    /**
     * scid and time are declared here, below their accessors; the accessors above still refer to
     * these fields.
     */
    private int scid;
    private String time;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public long getrTime() {
        return rTime;
    }

    public void setrTime(long rTime) {
        this.rTime = rTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A plain String with a getter and setter, with no masking or validation in this class.
     */
    private String token;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public int getImgPhoneHeight() {
        return imgPhoneHeight;
    }

    public void setImgPhoneHeight(int imgPhoneHeight) {
        this.imgPhoneHeight = imgPhoneHeight;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
