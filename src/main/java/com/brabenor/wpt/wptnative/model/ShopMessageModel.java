/*
 * Plain data holder for a paged list of shop messages. The top-level record carries code, msg,
 * nowTime and a DataBean. DataBean holds a page marker, an end flag and ItemsBean entries. Each
 * ItemsBean wraps one MsgBean, which pairs a single FromshopBean with a list of SaleListBean
 * records. Every class only stores and returns what its setters were given. Unset fields keep Java
 * defaults, and lists are held by reference, so edits made through a getter change the stored
 * data.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.List;

public class ShopMessageModel {
    private int code;
    private String msg;
    /**
     * nowTime is a long here, whereas ShopInfoNewModel, ShopNoHurryModel and ShopTodaySaleModel
     * declare it as an int. A value copied from this field into one of those needs an explicit
     * cast.
     */
    private long nowTime;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getNowTime() {
        return nowTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * page is a String and isEnd a boolean. This class derives neither from items, so the caller
     * must keep them consistent with the list it stores.
     */
    public static class DataBean {
        private String page;
        private boolean isEnd;
        private List<ItemsBean> items;

        public String getPage() {
            return page;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public void setIsEnd(boolean isEnd) {
            this.isEnd = isEnd;
        }

        /**
         * Returns the same list object that was set, or null if setItems never ran. Callers should
         * null-check before iterating.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Each entry keeps its own numeric id and a separate String userinfoId. The class does not
         * link them in any way.
         */
        public static class ItemsBean {
            private MsgBean msg;
            /**
             * createTime is a long, while SaleListBean stores its endTime and openTime as ints.
             * Comparing the two requires widening the int values first.
             */
            private long createTime;
            private int id;
            /**
             * isMulti and isOpen are ints rather than booleans, so any integer is stored
             * unchanged. Nothing in this class maps those values to meanings.
             */
            private int isMulti;
            private int isOpen;
            /**
             * type is a raw int with no mapping here. Code that branches on it must handle every
             * value it may receive, including the default 0.
             */
            private int type;
            private String userinfoId;

            public MsgBean getMsg() {
                return msg;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getId() {
                return id;
            }

            public int getIsMulti() {
                return isMulti;
            }

            public int getIsOpen() {
                return isOpen;
            }

            public int getType() {
                return type;
            }

            public String getUserinfoId() {
                return userinfoId;
            }

            public void setMsg(MsgBean msg) {
                this.msg = msg;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsMulti(int isMulti) {
                this.isMulti = isMulti;
            }

            public void setIsOpen(int isOpen) {
                this.isOpen = isOpen;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUserinfoId(String userinfoId) {
                this.userinfoId = userinfoId;
            }

            /**
             * fromshop and saleList are independent. Either can be null while the other is set, so
             * readers must check each one separately.
             */
            public static class MsgBean {
                private FromshopBean fromshop;
                private List<SaleListBean> saleList;

                public FromshopBean getFromshop() {
                    return fromshop;
                }

                public List<SaleListBean> getSaleList() {
                    return saleList;
                }

                public void setFromshop(FromshopBean fromshop) {
                    this.fromshop = fromshop;
                }

                public void setSaleList(List<SaleListBean> saleList) {
                    this.saleList = saleList;
                }

                /**
                 * Has no declared constructor, so the implicit no-arg one is used. Every field
                 * stays at its default until its setter is called.
                 */
                public static class FromshopBean {
                    /**
                     * bail is a String here, but ShopInfoNewModel.DataBean stores a field of the
                     * same name as a double.
                     */
                    private String bail;
                    private int bids;
                    private boolean haveCoupon;
                    private String headimgurl;
                    private int level;
                    private int likes;
                    private boolean newAttention;
                    private String nickname;
                    private String picurl;
                    /**
                     * scores is a String while level, likes, views and bids are ints. Numeric use
                     * of scores needs parsing by the caller.
                     */
                    private String scores;
                    private String shopUrl;
                    private String uri;
                    private int views;
                    /**
                     * secCategory is a list of Strings here, while ShopTodaySaleModel.ItemsBean
                     * has a field of the same name typed as a single int.
                     */
                    private List<String> secCategory;

                    public String getBail() {
                        return bail;
                    }

                    public int getBids() {
                        return bids;
                    }

                    public boolean isHaveCoupon() {
                        return haveCoupon;
                    }

                    public String getHeadimgurl() {
                        return headimgurl;
                    }

                    public int getLevel() {
                        return level;
                    }

                    public int getLikes() {
                        return likes;
                    }

                    public boolean isNewAttention() {
                        return newAttention;
                    }

                    public String getNickname() {
                        return nickname;
                    }

                    public String getPicurl() {
                        return picurl;
                    }

                    public String getScores() {
                        return scores;
                    }

                    public String getShopUrl() {
                        return shopUrl;
                    }

                    public String getUri() {
                        return uri;
                    }

                    public int getViews() {
                        return views;
                    }

                    /**
                     * Returns the stored list reference itself, so changes made through it alter
                     * this bean. The result is null if never set.
                     */
                    public List<String> getSecCategory() {
                        return secCategory;
                    }

                    public void setSecCategory(List<String> secCategory) {
                        this.secCategory = secCategory;
                    }

                    public void setBail(String bail) {
                        this.bail = bail;
                    }

                    public void setBids(int bids) {
                        this.bids = bids;
                    }

                    public void setHaveCoupon(boolean haveCoupon) {
                        this.haveCoupon = haveCoupon;
                    }

                    public void setHeadimgurl(String headimgurl) {
                        this.headimgurl = headimgurl;
                    }

                    public void setLevel(int level) {
                        this.level = level;
                    }

                    public void setLikes(int likes) {
                        this.likes = likes;
                    }

                    public void setNewAttention(boolean newAttention) {
                        this.newAttention = newAttention;
                    }

                    public void setNickname(String nickname) {
                        this.nickname = nickname;
                    }

                    public void setPicurl(String picurl) {
                        this.picurl = picurl;
                    }

                    public void setScores(String scores) {
                        this.scores = scores;
                    }

                    public void setShopUrl(String shopUrl) {
                        this.shopUrl = shopUrl;
                    }

                    public void setUri(String uri) {
                        this.uri = uri;
                    }

                    public void setViews(int views) {
                        this.views = views;
                    }
                }

                /**
                 * All numeric fields here are plain ints. Any amount or time with a fractional
                 * part must be converted before it is set, because an int cannot hold it.
                 */
                public static class SaleListBean {
                    private int bidMoney;
                    private int endTime;
                    private int openTime;
                    private String picurl;
                    private int popularity;
                    private int price;
                    private int remark;
                    private int status;
                    private String title;
                    /**
                     * uri and url are separate fields. Setting one leaves the other untouched,
                     * just as shopUrl and uri stay independent in FromshopBean.
                     */
                    private String uri;
                    private String url;

                    public int getBidMoney() {
                        return bidMoney;
                    }

                    public int getEndTime() {
                        return endTime;
                    }

                    public int getOpenTime() {
                        return openTime;
                    }

                    public String getPicurl() {
                        return picurl;
                    }

                    public int getPopularity() {
                        return popularity;
                    }

                    public int getPrice() {
                        return price;
                    }

                    public int getRemark() {
                        return remark;
                    }

                    public int getStatus() {
                        return status;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getUri() {
                        return uri;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setBidMoney(int bidMoney) {
                        this.bidMoney = bidMoney;
                    }

                    public void setEndTime(int endTime) {
                        this.endTime = endTime;
                    }

                    public void setOpenTime(int openTime) {
                        this.openTime = openTime;
                    }

                    public void setPicurl(String picurl) {
                        this.picurl = picurl;
                    }

                    public void setPopularity(int popularity) {
                        this.popularity = popularity;
                    }

                    public void setPrice(int price) {
                        this.price = price;
                    }

                    public void setRemark(int remark) {
                        this.remark = remark;
                    }

                    public void setStatus(int status) {
                        this.status = status;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public void setUri(String uri) {
                        this.uri = uri;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }


                }
            }
        }
    }
}
