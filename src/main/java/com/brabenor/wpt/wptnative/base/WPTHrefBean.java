/*
 * Keeps one shared table of route path strings for the app, loading it only when first asked for.
 * On the first getRouteBean call it parses the JSON saved under APP_STATISTIC_ROUTE_KEY in the
 * wpt_file_common SPUtils file. If nothing is saved or the parse returns null, it uses a RouteBean
 * with its built-in default paths instead. writeRouteBean saves a new table as JSON and swaps it
 * into memory, so later reads in this process and after a restart see it. The route strings live
 * in the nested RouteBean, while the outer class only loads, caches and replaces whole RouteBean
 * objects.
 */
package com.brabenor.wpt.wptnative.base;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.wptnative.report.JsonUtils;

public class WPTHrefBean {
    /**
     * Cached route table, null until the first getRouteBean or writeRouteBean call fills it; no
     * path in this class sets it back to null afterwards.
     */
    private RouteBean routeBean;
    private static WPTHrefBean instance;

    /**
     * Creates the holder on the first call only; unlike WPTIMInfo and WPTPersonInfo, it reads
     * nothing from storage here and leaves loading to getRouteBean.
     */
    public static WPTHrefBean getInstance(){
        if(instance==null){
            instance=new WPTHrefBean();
        }
        return instance;
    }
    /**
     * Fills the cache from storage or from defaults, and routeBean is non-null on return. Example:
     * with nothing saved, getString returns the "" default, isNotEmpty is false, parsing is
     * skipped and a new RouteBean with paths such as /attention is used.
     */
    private void setRouteBean(){
        String json=SPUtils.getInstance("wpt_file_common").getString("APP_STATISTIC_ROUTE_KEY","");
        if(ObjectUtils.isNotEmpty(json)){
            this.routeBean=JsonUtils.fromJson(json,RouteBean.class);
        }
        // Covers both cases, no saved JSON and a parse that returned null, so callers are never
        // handed a null table.
        if(routeBean==null){
            routeBean=new RouteBean();
        }
    }
    /**
     * Loads on first use and then returns the same object on every call, so setter calls on it
     * change what every later caller sees, but they are not saved until that object is passed to
     * writeRouteBean.
     */
    public RouteBean getRouteBean(){
        if(this.routeBean==null){
            setRouteBean();
        }
        return routeBean;
    }
    /**
     * Saves before swapping the cache, so storage and memory hold the same table afterwards; the
     * object is kept by reference, so later changes made through the caller's bean show up here
     * but stay unsaved until it is written again.
     */
    public void writeRouteBean(RouteBean bean){
        if(bean!=null){
            SPUtils.getInstance("wpt_file_common").put("APP_STATISTIC_ROUTE_KEY", JsonUtils.toJson(bean));
            this.routeBean=bean;
        }else{
            // A null bean writes nothing and reloads instead: saved JSON that parses replaces the
            // cache, while with nothing saved the current in-memory table is kept, or defaults are
            // created if none was loaded yet.
            setRouteBean();
        }
    }
    /**
     * Plain bean with one route path string per screen, each with a default that applies whenever
     * it is built with new; it is also the shape that JsonUtils turns into the stored JSON and
     * reads back.
     */
    public static class RouteBean{
        /**
         * Most defaults are absolute paths, but publish, publishSetting, standardGoods and
         * standardGoodsSetting have no leading slash. raiseMy is the raiseHistory path with a
         * query string (type=mine) attached, and secCategoryDetail starts out equal to
         * categoryDetail. Keep these differences in mind when joining a value to a base address or
         * comparing two of them.
         */
        private String
                //首页
                attention="/attention",
                discovery="/webApp/discovery",
                recommend="/recommend",
            //分类
                category="/category"
        ,categoryDetail="/category/detail"
        ,secCategoryDetail="/category/detail"
        //404
        ,e404="/error/E404"
                ,find="/find"
                //优品好店
                ,goodShop="/goodShop"
                //新到低价
                ,featured="/featured"
                ,shop="/shop"
                ,shopPreview="/shop/preview"
                //众筹
                ,raiseDaily="/raise/daily",raiseMy="/webApp/raise/history?type=mine"
                ,raiseHistory="/webApp/raise/history"
                //低价超值
                ,cheap="/cheap"

                //咨询中心
                ,callCenter="/webApp/im/callCenter"
                //咨询中心--买家注册信息
                ,buyerChat="/webApp/im/buyerChat"
                //咨询中心--卖家注册信息
                ,sellerChat="/webApp/im/sellerChat"
                //咨询中心-系统消息
                ,systemMessage="/webApp/systemMessage"
                //系统消息
                ,systemNotice="/webApp/systemNotice"
                //用户主页
                ,buyerInfo="/user"
                //商家主页
                ,sellerInfo="/user/shop"

                //我的-足迹
                ,traces="/webApp/my/traces"
                //大型赛事
                ,match="/find/match"
                ,expert="/college/expert"
                ,expert_H0300="/college/expert/H0300"
                ,expert_H0500="/college/expert/H0500"
                //卖家商家-留言
                ,shopMessage="/webApp/shopMessage"
                //卖家-视频采访
                ,shopMessage_video="/webApp/shopMessage/video"
                ,shopMessage_videoWall="/webApp/shopMessage/videoWall"
                //拍卖发布
                ,publish="webApp/auction/saleEdit"
                //拍卖配置
                ,publishSetting="webApp/auction/saleSetting"
                //一口价发布
                ,standardGoods="webApp/standardGoods/edit"
                //一口价配置
                ,standardGoodsSetting="webApp/standardGoods/settings"
                //买拍中心
                ,bidSale="/webApp/bidSale"
                //竞价历史记录
                ,bidSale_history="/webApp/bidSale/history"
                //一口价管理
                ,unitary_saleEdit="/webApp/unitary/saleEdit"
                //一口价配置中心
                ,unitary_saleSetting="/webApp/unitary/saleSetting"
                //一口价历史记录
                ,unitary_record="/webApp/unitary/record"
                //我的--关注店铺
                ,my_attentionShop="/webApp/my/attentionShop"
                //我的--我的喜欢
                ,my_likeSale="/webApp/my/likeSale"
                //我的--我喜欢的历史
                ,my_likeSale_history="/webApp/my/likeSale/history"
                //个人中心--我的优惠券
                ,my_coupons = "/my/coupons"
        ;

        /**
         * Getters return whatever the field holds now, whether the default, a loaded value or a
         * setter's value; there is no fallback to the default when that value is null or empty.
         */
        public String getAttention() {
            return attention;
        }

        public String getBidSale() {
            return bidSale;
        }

        public String getBidSale_history() {
            return bidSale_history;
        }

        public String getBuyerChat() {
            return buyerChat;
        }

        public String getBuyerInfo() {
            return buyerInfo;
        }

        public String getCallCenter() {
            return callCenter;
        }

        public String getCategory() {
            return category;
        }

        public String getCategoryDetail() {
            return categoryDetail;
        }

        public String getCheap() {
            return cheap;
        }

        public String getDiscovery() {
            return discovery;
        }

        public String getE404() {
            return e404;
        }

        public String getExpert() {
            return expert;
        }

        public String getExpert_H0300() {
            return expert_H0300;
        }

        public String getExpert_H0500() {
            return expert_H0500;
        }

        public String getFeatured() {
            return featured;
        }

        public String getFind() {
            return find;
        }

        public String getGoodShop() {
            return goodShop;
        }

        public String getMatch() {
            return match;
        }

        public String getMy_attentionShop() {
            return my_attentionShop;
        }

        public String getMy_coupons() {
            return my_coupons;
        }

        public String getMy_likeSale() {
            return my_likeSale;
        }

        public String getMy_likeSale_history() {
            return my_likeSale_history;
        }

        public String getPublish() {
            return publish;
        }

        public String getPublishSetting() {
            return publishSetting;
        }

        public String getRaiseDaily() {
            return raiseDaily;
        }

        public String getRaiseHistory() {
            return raiseHistory;
        }

        /**
         * The value already carries a query string, so any further parameter must be joined with &
         * rather than ?.
         */
        public String getRaiseMy() {
            return raiseMy;
        }

        public String getRecommend() {
            return recommend;
        }

        /**
         * By default this is the same path as getCategoryDetail; the two differ only once one of
         * them is set or loaded with another value.
         */
        public String getSecCategoryDetail() {
            return secCategoryDetail;
        }

        public String getSellerChat() {
            return sellerChat;
        }

        public String getSellerInfo() {
            return sellerInfo;
        }

        public String getShop() {
            return shop;
        }

        public String getShopMessage() {
            return shopMessage;
        }

        public String getShopMessage_video() {
            return shopMessage_video;
        }

        public String getShopMessage_videoWall() {
            return shopMessage_videoWall;
        }

        public String getShopPreview() {
            return shopPreview;
        }

        public String getStandardGoods() {
            return standardGoods;
        }

        public String getStandardGoodsSetting() {
            return standardGoodsSetting;
        }

        public String getSystemMessage() {
            return systemMessage;
        }

        public String getSystemNotice() {
            return systemNotice;
        }

        public String getTraces() {
            return traces;
        }

        public String getUnitary_record() {
            return unitary_record;
        }

        public String getUnitary_saleEdit() {
            return unitary_saleEdit;
        }

        public String getUnitary_saleSetting() {
            return unitary_saleSetting;
        }

        /**
         * Setters change only this object, and nothing stops a null or empty value from replacing
         * a default. The change reaches storage only when this object is passed to
         * WPTHrefBean.writeRouteBean.
         */
        public void setAttention(String attention) {
            this.attention = attention;
        }

        public void setBidSale(String bidSale) {
            this.bidSale = bidSale;
        }

        public void setBidSale_history(String bidSale_history) {
            this.bidSale_history = bidSale_history;
        }

        public void setBuyerChat(String buyerChat) {
            this.buyerChat = buyerChat;
        }

        public void setBuyerInfo(String buyerInfo) {
            this.buyerInfo = buyerInfo;
        }

        public void setCallCenter(String callCenter) {
            this.callCenter = callCenter;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCategoryDetail(String categoryDetail) {
            this.categoryDetail = categoryDetail;
        }

        public void setCheap(String cheap) {
            this.cheap = cheap;
        }

        public void setDiscovery(String discovery) {
            this.discovery = discovery;
        }

        public void setE404(String e404) {
            this.e404 = e404;
        }

        public void setExpert(String expert) {
            this.expert = expert;
        }

        public void setExpert_H0300(String expert_H0300) {
            this.expert_H0300 = expert_H0300;
        }

        public void setExpert_H0500(String expert_H0500) {
            this.expert_H0500 = expert_H0500;
        }

        public void setFeatured(String featured) {
            this.featured = featured;
        }

        public void setFind(String find) {
            this.find = find;
        }

        public void setGoodShop(String goodShop) {
            this.goodShop = goodShop;
        }

        public void setMatch(String match) {
            this.match = match;
        }

        public void setMy_attentionShop(String my_attentionShop) {
            this.my_attentionShop = my_attentionShop;
        }

        public void setMy_coupons(String my_coupons) {
            this.my_coupons = my_coupons;
        }

        public void setMy_likeSale(String my_likeSale) {
            this.my_likeSale = my_likeSale;
        }

        public void setMy_likeSale_history(String my_likeSale_history) {
            this.my_likeSale_history = my_likeSale_history;
        }

        public void setPublish(String publish) {
            this.publish = publish;
        }

        public void setPublishSetting(String publishSetting) {
            this.publishSetting = publishSetting;
        }

        public void setRaiseDaily(String raiseDaily) {
            this.raiseDaily = raiseDaily;
        }

        public void setRaiseHistory(String raiseHistory) {
            this.raiseHistory = raiseHistory;
        }

        public void setRaiseMy(String raiseMy) {
            this.raiseMy = raiseMy;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }

        /**
         * Changing this leaves categoryDetail as it was, so the two routes may differ from here
         * on.
         */
        public void setSecCategoryDetail(String secCategoryDetail) {
            this.secCategoryDetail = secCategoryDetail;
        }

        public void setSellerChat(String sellerChat) {
            this.sellerChat = sellerChat;
        }

        public void setSellerInfo(String sellerInfo) {
            this.sellerInfo = sellerInfo;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }

        public void setShopMessage(String shopMessage) {
            this.shopMessage = shopMessage;
        }

        public void setShopMessage_video(String shopMessage_video) {
            this.shopMessage_video = shopMessage_video;
        }

        public void setShopMessage_videoWall(String shopMessage_videoWall) {
            this.shopMessage_videoWall = shopMessage_videoWall;
        }

        public void setShopPreview(String shopPreview) {
            this.shopPreview = shopPreview;
        }

        public void setStandardGoods(String standardGoods) {
            this.standardGoods = standardGoods;
        }

        public void setStandardGoodsSetting(String standardGoodsSetting) {
            this.standardGoodsSetting = standardGoodsSetting;
        }

        public void setSystemMessage(String systemMessage) {
            this.systemMessage = systemMessage;
        }

        public void setSystemNotice(String systemNotice) {
            this.systemNotice = systemNotice;
        }

        public void setTraces(String traces) {
            this.traces = traces;
        }

        public void setUnitary_record(String unitary_record) {
            this.unitary_record = unitary_record;
        }

        public void setUnitary_saleEdit(String unitary_saleEdit) {
            this.unitary_saleEdit = unitary_saleEdit;
        }

        public void setUnitary_saleSetting(String unitary_saleSetting) {
            this.unitary_saleSetting = unitary_saleSetting;
        }
    }
}
