/*
 * Shows one shop's page, picked by the shopUri extra: a header with rating, bail, fans and labels,
 * a ViewPager of shop fragments, and a bottom bar for visitors. onCreate builds three tabs, then
 * loadShopDetail fetches the shop data. Each detail response also starts loadNoHurryInfo, which
 * may post a coupon summary and open a red-pack dialog, and the detail data may add a fourth
 * standard-goods tab. Results reach the fragments through EventBus posts and public fields such as
 * recommendSaleList and previewSaleList. Following, coupon claiming and chat go through login
 * checks or HTTP callbacks that update shared fields like attention and coupons before the views
 * refresh.
 */
package com.brabenor.wpt.wptnative.module.shop;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.BaseVPAdapter;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.helper.BottomTabHelper;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.CouponListModel;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.FeaturedAttentionModel;
import com.brabenor.wpt.wptnative.model.HtmlBean;
import com.brabenor.wpt.wptnative.model.MainRemindModel;
import com.brabenor.wpt.wptnative.model.PreviewGoodsBean;
import com.brabenor.wpt.wptnative.model.RedPackModel;
import com.brabenor.wpt.wptnative.model.ShopDetailsModel;
import com.brabenor.wpt.wptnative.model.ShopInfoNewModel;
import com.brabenor.wpt.wptnative.model.ShopNoHurryModel;
import com.brabenor.wpt.wptnative.module.shop.adapter.CouponAdapter;
import com.brabenor.wpt.wptnative.module.shop.fragment.ShopEmpFragment;
import com.brabenor.wpt.wptnative.module.shop.fragment.ShopHomeFragment;
import com.brabenor.wpt.wptnative.module.shop.fragment.ShopSoonEndFragment;
import com.brabenor.wpt.wptnative.module.shop.fragment.ShopStandardGoodsFragment;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.EreportReporter;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.service.ConfigReqService;
import com.brabenor.wpt.wptnative.view.BanViewPager;
import com.brabenor.wpt.wptnative.view.ShopHeadView;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.evrenor.library.util.ImageLoadUtils;
import com.jaeger.library.StatusBarUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements TabClickListener so the BottomTabHelper built for other people's shops can pass its
 * tab taps back to clickBottomTab.
 */
public class ShopDetailsActivity extends BaseShareActivity implements BottomTabHelper.TabClickListener{
    @BindView(R.id.vp_shop)
    BanViewPager vpShop;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.iv_top_title)
    TextView ivTopTitle;
    @BindView(R.id.shop_head_view)
    ShopHeadView shopHeadView;
    @BindView(R.id.rl_layout_share)
    RelativeLayout rlLayoutShare;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_bail)
    TextView tvBail;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_left)
    TextView tvAttention;
    @BindView(R.id.iv_top_banner)
    ImageView ivTopBanner;
    @BindView(R.id.tv_top_banner)
    TextView tvTopBanner;
    @BindView(R.id.rl_top_banner)
    RelativeLayout rlTopBanner;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.ib_admin)
    ImageButton ibAdmin;
    @BindView(R.id.ll_no_goods)
    LinearLayout llNoGoods;
    @BindView(R.id.fl_head_bottom)
    FrameLayout flHeadBottom;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_history_goods)
    TextView tvHistoryGoods;
    @BindView(R.id.btn_third)
    Button btnThird;
    @BindView(R.id.view_fourth)
    View viewFourth;
    @BindView(R.id.point_standard)
    View pointStandard;
    @BindView(R.id.fl_tab)
    FrameLayout flTab;
    @BindView(R.id.layout_foot_server)
    LinearLayout layoutFootServer;
    /**
     * Holds the three fixed pages from initViewPager, plus the standard-goods page once
     * loadShopDetail adds it with addFragment.
     */
    private BaseVPAdapter pagerAdapter;
    /**
     * Built once in onCreate with only the shop uri, and reused by both the detail request and the
     * no-hurry request.
     */
    private HashMap<String, String> requestParams;
    private ArrayList<Fragment> fragments;
    private List<String> tabTitles;
    /**
     * Tab index from the "tab" extra, 0 by default; values 0 to 2 are applied in initViewPager,
     * and 3 only takes effect when the standard-goods tab is added after loading.
     */
    private int initialTab;

    private ShopDetailsModel.DataBean.ShopBean shopBean;
    private HtmlBean shareHtml;
    /**
     * Whether the user follows this shop; set from the server in bindShopInfo and flipped locally
     * only after a successful toggleAttention call.
     */
    public boolean attention;
    /**
     * Starts true, so the bottom bar stays hidden on scroll until loadShopDetail reports that the
     * shop belongs to someone else.
     */
    public boolean selfShop =true;
    private ShopStandardGoodsFragment standardGoodsFragment;//镇店宝
    //取消关注确认弹窗
    private ChatMenuDialog unfollowDialog;
    private String topBannerLink;//焦点图链接
    /**
     * Set to true only after a detail response that contains a shop.
     */
    public boolean shopLoaded=false;
    private BottomTabHelper bottomTabHelper;
    public String shopUri;
    /**
     * Filled in loadShopDetail before event 18 is posted, so subscribers can read this field and
     * previewSaleList when the event arrives.
     */
    public List<com.brabenor.wpt.wptnative.model.ShopDetailsModel.DataBean.RecommendSaleListBean> recommendSaleList;
    public List<PreviewGoodsBean> previewSaleList;
    /**
     * Coupons from the no-hurry request, used only to build the summary text for event 19.
     */
    private List<ShopNoHurryModel.DataBean.CouponListBean> couponList; //店铺优惠劵
    private AlertDialog couponDialog;//优惠券弹窗
    /**
     * Coupons shown in the claim dialog; receiveCoupon changes these items in place and hands the
     * same list back to the adapter.
     */
    private List<ShopNoHurryModel.DataBean.CouponListBean> coupons; //店铺优惠劵弹窗
    private CouponAdapter couponAdapter;
    private AlertDialog redPackDialog;//店铺红包弹窗
    /**
     * AppBar offset from the previous callback; the listener in onCreate compares against it to
     * tell which way the bar moved.
     */
    private int verticalOffset = 0;//上一次AppBar偏移量

    /**
     * 跳转店铺
     *
     * @param activity
     * @param shopUri
     */
    public static void start(Context activity, String shopUri) {
        // Pass a non-Activity context only if the platform lets it start an activity without a
        // new-task flag.
        Intent intent = new Intent(activity, ShopDetailsActivity.class);
        intent.putExtra("shopUri", shopUri);
        activity.startActivity(intent);
    }

    private void initViewPager() {
        // The TabLayout's first child is the strip that holds the tab views, so setting a divider
        // on it draws lines between tabs.
        LinearLayout linearLayout = (LinearLayout)tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,R.drawable.divider_eeeeee));
        linearLayout.setDividerPadding(ConvertUtils.dp2px(16));
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        // One bundle is shared by the home and soon-end fragments; the all-goods fragment gets no
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putString("shopUri", shopUri);
        tabTitles.add("店铺首页");
        ShopHomeFragment homeFragment = new ShopHomeFragment();
        homeFragment.setArguments(bundle);
        fragments.add(homeFragment);

        tabTitles.add("即将截拍");
        ShopSoonEndFragment endFragment = new ShopSoonEndFragment();
        endFragment.setArguments(bundle);
        fragments.add(endFragment);

        tabTitles.add("全部拍品");
        ShopEmpFragment empFragment = new ShopEmpFragment();
        fragments.add(empFragment);
        pagerAdapter = new BaseVPAdapter(getSupportFragmentManager(), fragments, tabTitles);
        vpShop.setSmoothScroll(false);
        vpShop.setAdapter(pagerAdapter);
        // Only three pages exist at this point, so a tab of 3 or more falls back to page 0 here;
        // tab 3 is selected later if the standard-goods page gets added.
        if (initialTab < 3){
            vpShop.setCurrentItem(initialTab);
        }else{
            vpShop.setCurrentItem(0);
        }
        // A limit of 4 keeps every page, including a later fourth one, alive while the user
        // swipes.
        vpShop.setOffscreenPageLimit(4);
        vpShop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateShareTab(position);
                // Opening the standard-goods page hides its red dot, which loadShopDetail shows
                // when the server reports new items.
                if (position == 3){
                    pointStandard.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The second argument makes the TabLayout rebuild its tabs when the adapter changes, so
        // the tab added later by addFragment appears without any other step.
        tabLayout.setupWithViewPager(vpShop,true);
    }

    /**
     * Maps the page index to the "tab" share parameter, then rebuilds the share data with the shop
     * URL. For example, index 1 gives tab=distanceTime; index 3 sets tab=standard only when
     * fragments holds more than three pages, and otherwise keeps the earlier value.
     */
    private void updateShareTab (int tabIndex){
        switch (tabIndex){
            case 0:
                putShareParam("tab","home");
                break;
            case 1:
                putShareParam("tab","distanceTime");
                break;
            case 2:
                putShareParam("tab","home");
                break;
            case 3:
                if (fragments.size() > 3){
                    putShareParam("tab","standard");
                }
                break;
            default:
                putShareParam("tab","home");
                break;
        }
        // shareHtml is null until the first detail response arrives, so a page change before that
        // passes null to setShareBean.
        setShareBean(shareHtml, AppConfig.baseUrl+"/shop/"+shopUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked first because register throws if this object is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_shop);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);
        // With at most one fractional digit and rounding down, formatFee shows 19999 as "1.9万"
        // instead of rounding up to "2.0万".
        decimalFormat.setMaximumFractionDigits(1);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);//不四舍五入,防止变大
        // shopUri has to be read before initViewPager, because the fragment arguments and
        // requestParams both copy it.
        shopUri=getIntent().getStringExtra("shopUri");
        initialTab = getIntent().getIntExtra("tab",0);
        initViewPager();     //初始化ViewPager和Tab
        //加载数据
        requestParams= new HashMap<>();
        requestParams.put("uri",shopUri);
        loadShopDetail();
        setFootServerVisible(false);
        // Only the logo inside the footer uses onBottomClickListener here; the footer itself
        // starts hidden.
        layoutFootServer.findViewById(R.id.iv_bottom_logo).setOnClickListener(onBottomClickListener);
        listenerScreenShot(rlLayoutShare);//初始化截屏分享

        //监听AppBar滑动，控制底部栏显示
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset2) {
                // Finds the change since the last callback. AppBarLayout reports 0 when fully open
                // and negative values as it collapses, so going from -120 to -80 gives +40,
                // meaning the bar is opening, and the bottom bar is shown for other people's
                // shops.
                int verticalOffset = verticalOffset2 - ShopDetailsActivity.this.verticalOffset;
                if (verticalOffset > 0) {
                    //下滑
                    LogUtils.eTag("ShopDetails","下滑i="+verticalOffset);
                    if (!selfShop) {
                        llBottom.setVisibility(View.VISIBLE);
                    }
                } else if (verticalOffset < 0) {
                    //上滑
                    LogUtils.eTag("ShopDetails","上滑i="+verticalOffset);
                    llBottom.setVisibility(View.GONE);
                }
                // Saves the raw offset, not the difference, so the next callback measures from the
                // current position.
                ShopDetailsActivity.this.verticalOffset = verticalOffset2;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no queued main-thread event reaches the activity
        // after it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_top_back, R.id.iv_top_more, R.id.ib_admin, R.id.rl_top_banner, R.id.ll_shop_head, R.id.fl_left,
     R.id.fl_right, R.id.ll_history_goods, R.id.btn_third})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.iv_top_more://分享
                startShare();
                break;
            case R.id.ib_admin:
                // Opens the shop's user-info dashboard page; the button is visible only when the
                // detail response says isAdmin.
                WebNavigator.getInstance().open(mContext,AppConfig.baseUrl+"/dashboard/user/userInfo/" + shopUri);
                break;
            case R.id.rl_top_banner:
                if (ObjectUtils.isNotEmpty(topBannerLink)) {
                    WebNavigator.getInstance().openWebview(mContext, topBannerLink);//焦点图跳转
                }
                break;
            case R.id.ll_shop_head:
                //店铺详情
                ShopInfoActivity.start(mContext, shopUri, true);
                break;
            case R.id.fl_left:
                //点击关注
                WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        onAttentionClick();
                    }
                });
                break;
            case R.id.fl_right:
                //点击聊天
                BottomTabHelper.contactSeller2ChatActivity(mContext,shopUri);
                break;
            // Both the history link in the empty view and the third button open the same shop list
            // URL.
            case R.id.ll_history_goods: ///shop/list/{uri}  历史拍品列表
                WebNavigator.getInstance().open(mContext,AppConfig.baseUrl+"/shop/list/"+shopUri);
                break;
            case R.id.btn_third:///shop/list/{uri}
                WebNavigator.getInstance().open(mContext,AppConfig.baseUrl+"/shop/list/"+shopUri);
                break;
        }

    }
    @Override
    protected void reportVisit() {
        // Sends the visit event only after the shop data has loaded, because the nickname and
        // avatar come from shopBean.
        if (shopBean!=null) {
            EreportBean.ShopDataBean shopDataBean = new EreportBean.ShopDataBean();
            shopDataBean.setUri(shopUri);
            shopDataBean.setHeadimgurl(shopBean.getHeadImgUrl());
            shopDataBean.setNickname(shopBean.getShopName());
            EreportBean ereportBean = new EreportBean("visit");
            ereportBean.setShopData(shopDataBean);
            EreportReporter.report(ereportBean, getPageRoute());
        }
    }

    @Override
    protected String getPageRoute() {
        // Builds the route as the shop route prefix from WPTHrefBean, then "/", then shopUri; the
        // visit and share reports both use it.
        return WPTHrefBean.getInstance().getRouteBean().getShop()+"/"+shopUri;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel eventBusModel) {
        if (eventBusModel != null) {
            // Event 20 reports the share, events 3, 4 and 5 clear the HTTP headers and reload the
            // shop, and event 2 passes a MainRemindModel to the bottom bar if one exists; other
            // codes are ignored.
            switch (eventBusModel.getEvent()) {
                case 20://分享成功后回调
                    handleShareSucCallBack();
                    break;
                case 3:
                case 4:
                case 5:
                    //清除请求头后重新加载
                    WPTHttpManager.getInstance().clearHeaders();
                    loadShopDetail();
                    break;
                case 2:
                    if (bottomTabHelper != null) {
                        // bottomTabHelper stays null for your own shop, so this event is skipped
                        // there.
                        bottomTabHelper.handleRemindModel((MainRemindModel) eventBusModel.getData());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void handleShareSucCallBack() {
        // Calls the base class first so its own share-success handling runs before the
        // shop-specific share report.
        super.handleShareSucCallBack();
        EreportBean.ShareDataBean shareDataBean = new EreportBean.ShareDataBean();
        shareDataBean.setSource("shop");
        shareDataBean.setShareTemplate(titleTemolate);
        // Prefixes the platform value from the base class with "android_", so a platform of
        // "wechat" is reported as "android_wechat".
        shareDataBean.setPlatform("android_"+platform);
        EreportBean ereportBean = new EreportBean("share");
        ereportBean.setShareData(shareDataBean);
        EreportReporter.report(ereportBean, getPageRoute());
    }

    public void setFootServerVisible(boolean visible){
        layoutFootServer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void loadNoHurryInfo(){
        WPTHttpManager.getInstance().get("/app/v1.0/shop/get-no-hurry",requestParams,ShopNoHurryModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Does nothing on a non-zero code, so no coupon summary or red pack appears for a
                // failed request.
                if (response.getCode() == 0 ){
                    ShopNoHurryModel model = (ShopNoHurryModel)response.getData();
                    couponList = model.getData().getCouponList();
                    if (ObjectUtils.isNotEmpty(couponList)){
                        // Posts only when the list has items; buildCouponSummary would fail on an
                        // empty list because it cuts off the last character.
                        EventBus.getDefault().post(new EventBusModel(19, buildCouponSummary()));
                    }
                    // The red-pack request runs only when the server sets hasRedPack to 1.
                    if ((model.getData().getHasRedPack() == 1 )){
                        //显示红包弹窗
                        loadRedPack();
                    }
                }
            }
        });
    }

    public void loadShopDetail() {
        WPTHttpManager.getInstance().get("/app/v1.0/shop/get-detail-info",requestParams,ShopDetailsModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Starts before the response code is checked, so every detail load, including
                // reloads from events 3 to 5, also fetches the no-hurry data.
                loadNoHurryInfo();
                if (response.getCode() == 0 ){
                    ShopDetailsModel model = (ShopDetailsModel)response.getData();
                    shareHtml = model.getData().getHtml();
                    // The sc=showStandard share parameter is added when the server turns on
                    // standard goods, even if this shop has no standard-goods tab.
                    if(model.getData().getShowStandardGoods() == 1 ){
                        putShareParam("sc","showStandard");
                    }
                    //判断是否展示管理员模块
                    if (model.getData().isAdmin()) {
                        ibAdmin.setVisibility(View.VISIBLE);
                    } else {
                        ibAdmin.setVisibility(View.GONE);
                    }
                    shopBean=model.getData().getShop();
                    if (shopBean!=null) {
                        //页面头部数据填充
                        selfShop=shopBean.isIsSelf();
                        shopLoaded=true;
                        if(selfShop){
                            bottomTabHelper=null;
                            llBottom.setVisibility(View.GONE);
                        }else{
                            bottomTabHelper = new BottomTabHelper(mContext, llBottom,0);
                            bottomTabHelper.setTabClickListener(ShopDetailsActivity.this);
                            llBottom.setVisibility(View.VISIBLE);
                            // Only the bottom bar used for other people's shops needs the extra
                            // config request.
                            ConfigReqService.requestConfig();
                        }
                        //活动弹窗Banner
                        ShopDetailsModel.DataBean.ActBean act = model.getData().getAct();
                        if (act != null) {
                            rlTopBanner.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImage(mContext, act.getBarPic(), ivTopBanner, R.color.color_eeeeee);
                            topBannerLink=act.getLink();
                            tvTopBanner.setText(act.getText());
                        } else {
                            rlTopBanner.setVisibility(View.GONE);
                        }
                        //埋点
                        reportVisit();
                        bindShopInfo(shopBean);
                        // A shop with no sales today hides the tab strip, shows the empty view and
                        // jumps to page 2, the all-goods list; the history link is hidden for a
                        // forbidden shop.
                        if (shopBean.getHasTodaySale() == 0) {
                            flTab.setVisibility(View.GONE);
                            llNoGoods.setVisibility(View.VISIBLE);
                            vpShop.setCurrentItem(2);
                            if (shopBean.getIsForbiddenShop() == 1) {
                                tvHistoryGoods.setVisibility(View.GONE);
                            } else {
                                tvHistoryGoods.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (shopBean.getHasStandardGoodsTab()==1) {
                                // The null check adds the fourth page only once, so a reload from
                                // events 3 to 5 cannot add a second standard-goods tab.
                                if (standardGoodsFragment == null) {
                                    standardGoodsFragment = new ShopStandardGoodsFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("shopUri", shopUri);
                                    bundle.putBoolean("show", model.getData().getShowStandardGoods() == 1);
                                    standardGoodsFragment.setArguments(bundle);
                                    pagerAdapter.addFragment("镇店宝", standardGoodsFragment);
                                    viewFourth.setVisibility(View.VISIBLE);
                                    // An initial tab of 3 was skipped in initViewPager because the
                                    // page did not exist yet; it is applied here now that the page
                                    // is there. Otherwise the red dot may show, and it is cleared
                                    // when the page is opened.
                                    if (initialTab == 3) {
                                        vpShop.setCurrentItem(3);
                                    } else {
                                        if (shopBean.getHasStandardGoodsPoint() == 1) {
                                            pointStandard.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                            // Runs only after the optional fourth page is added, so an initial tab
                            // of 3 can set tab=standard.
                            updateShareTab(initialTab);
                            previewSaleList = model.getData().getPreviewSaleList();
                            recommendSaleList = model.getData().getRecommendSaleList();
                            // The two lists are stored in public fields before event 18 is posted;
                            // the event carries no data, so subscribers read these fields.
                            if (ObjectUtils.isNotEmpty(recommendSaleList) || ObjectUtils.isNotEmpty(previewSaleList)) {
                                //即将结束和全部拍品Fragment
                                EventBus.getDefault().post(new EventBusModel(18));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Joins the coupon rules with "|" and then cuts the last separator. For example, full=100,
     * value=10 and full=0, value=5 give "满100减10|立减5". It needs a non-empty couponList, which
     * loadNoHurryInfo checks before calling.
     */
    private String buildCouponSummary(){
        StringBuilder stringBuilder = new StringBuilder();
        for (ShopNoHurryModel.DataBean.CouponListBean coupon : couponList){
            if (coupon.getFull() > 0 ){
                stringBuilder.append("满"+coupon.getFull() +"减"+coupon.getValue());
            }else{
                stringBuilder.append("立减"+coupon.getValue());
            }
            stringBuilder.append("|");
        }
        return stringBuilder.substring(0,stringBuilder.length()-1);
    }

    /**
     * Shows the follow or followed text and icon based on attention; the icon goes to the start
     * position even though the variable is called drawableTop.
     */
    public void updateAttentionView() {
        try {
            Drawable drawableTop = null;
            if (!attention) {
                tvAttention.setText("关注卖家");
                // Bounds are set to the drawable's minimum size, which matches the
                // intrinsic-bounds setter used next.
                drawableTop = getResources().getDrawable(R.mipmap.add_follow);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                tvAttention.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableTop, null, null, null);
            } else {
                tvAttention.setText("已关注");
                drawableTop = getResources().getDrawable(R.mipmap.shop_followed);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                tvAttention.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableTop, null, null, null);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理页面的滚动是否隐藏底部聊天栏
     **/
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Uses a 20-pixel threshold per scroll callback in each direction, so small jitters
            // leave the bottom bar as it is; scrolling back up shows it only for other people's
            // shops.
            if (dy > 20) {
                llBottom.setVisibility(View.GONE);
            } else if (dy < -20) {
                if (!selfShop) {
                    llBottom.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Configured in onCreate; field initializers run before onCreate, so the object exists by
     * then.
     */
    private NumberFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * unit is only the cutoff; values at or above it are always divided by 10000 and given the "万"
     * suffix. For example, a bail of 25000 with unit 10000 gives "2.5万". Fans of 99999 with unit
     * 100000 stay "99999", and 123456 gives "12.3万".
     */
    private String formatFee(double number, int unit) {
        String formatAmount;
        if (number >= unit) {
            formatAmount = decimalFormat.format(number / 10000) + "万";
        } else {
            // Casting to long drops any fraction, so 999.9 shows as "999".
            formatAmount = (long) number + "";
        }
        return formatAmount;
    }

    private boolean isFoodPermitted(ShopDetailsModel.DataBean.ShopBean shopBean) {
        // Any non-empty food verification value counts as a food permit.
        return !ObjectUtils.isEmpty(shopBean.getVerifyBusinessFood());
    }

    private boolean isRecommendShop(ShopDetailsModel.DataBean.ShopBean shopBean) {
        return "recommend".equals(shopBean.getDoorHead());
    }
    private boolean isGoodShop(ShopDetailsModel.DataBean.ShopBean shopBean) {
        return "goodshop".equals(shopBean.getDoorHead());
    }
    /**
     * Labels are added in a fixed order: server tags, then one of recommend or goodshop, then food
     * permit, then exactly one verification label (business, personal or unverified).
     */
    private void bindShopInfo(ShopDetailsModel.DataBean.ShopBean shopBean) {
        if (shopBean != null) {
            List<ShopInfoNewModel.DataBean.TagListBean> tagList = new ArrayList<>();
            if (ObjectUtils.isNotEmpty(shopBean.getTagList())) {
                tagList.addAll(shopBean.getTagList());
            }
            //精选店铺/优选好店
            if (isRecommendShop(shopBean)) {
                tagList.add(new ShopInfoNewModel.DataBean.TagListBean("精选店铺","",""));
            } else if (isGoodShop(shopBean)) {
                tagList.add(new ShopInfoNewModel.DataBean.TagListBean("优选好店","",""));
            }
            if (isFoodPermitted(shopBean)) {
                tagList.add(new ShopInfoNewModel.DataBean.TagListBean("食品许可","",""));
            }
            if (shopBean.isVerified()) {
                if ("business".equals(shopBean.getVerifyType())) {
                    tagList.add(new ShopInfoNewModel.DataBean.TagListBean("企业认证","",""));
                } else {
                    tagList.add(new ShopInfoNewModel.DataBean.TagListBean("个人认证","",""));
                }
            } else {
                tagList.add(new ShopInfoNewModel.DataBean.TagListBean("未认证","",""));
            }
            shopHeadView.setShopLabels(tagList);
            shopHeadView.setShopLevel(shopBean.getLevel());
            shopHeadView.setShopName(shopBean.getShopName());
            ivTopTitle.setText("『"+ shopBean.getShopName()+"』的微拍堂");
            shopHeadView.setShopImage(shopBean.getHeadImgUrl());
            tvScore.setText(shopBean.getRate());
            // Bail and fans use different cutoffs, so bail switches to "万" at 10000 but fans only
            // at 100000.
            tvBail.setText(formatFee(shopBean.getBail(), 10000));
            tvFans.setText(formatFee(shopBean.getFansNum(), 100000));
            // selfShop was set from this same shopBean in loadShopDetail just before this call, so
            // the follow header is hidden for your own shop.
            if (selfShop){
                flHeadBottom.setVisibility(View.GONE);
            }else{
                flHeadBottom.setVisibility(View.VISIBLE);
                attention = shopBean.isIsAttention();
                updateAttentionView();
            }
        }
    }

    public View.OnClickListener onBottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_bottom_logo:
                    // Sets a static extra parameter in UrlConfig before opening its conducive URL,
                    // so the navigator can read both values.
                    UrlConfig.extraA = "r=wptBottomSupport";
                    WebNavigator.getInstance().open(mContext, UrlConfig.conduciveUrl);
                    break;
                case R.id.ll_coupon:
                    // Claiming coupons needs a logged-in user, so the coupon list is loaded only
                    // after login succeeds.
                    WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            loadShopCoupons();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void clickBottomTab(View view, Object... objects) {
        // Only the contact-seller tab is handled; it opens chat with a source tag, unlike the
        // header chat button, which sends none.
        switch (view.getId()){
            case R.id.ll_contact_seller:
                BottomTabHelper.contactSeller2ChatActivity(mContext, shopUri,"r=shop_menu_messages");
                break;
        }
    }

    private void setupCouponList(View root){
        RecyclerView recyclerView = (RecyclerView)root.findViewById(R.id.rv_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the coupons list itself, so receiveCoupon's in-place changes are passed
        // back with setNewData.
        couponAdapter = new CouponAdapter(mContext,R.layout.item_coupon,coupons);
        recyclerView.setAdapter(couponAdapter);

        couponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Chooses the action from the button's current text: sold-out and already-received
                // texts only show a toast, and any other text claims the coupon at that position.
                String buttonText = ((Button)view).getText().toString();
                if ("已抢光".equals(buttonText)){
                    ToastUtils.showShort("券已抢光");
                }else if("已领取".equals(buttonText)){
                    ToastUtils.showShort("您已领取");
                }else{
                    receiveCoupon(position);
                }
            }
        });

        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCouponDialog();
            }
        });

    }

    /**
     * On code 0, increases receivedNum and sets isReceive to whether more can still be claimed.
     * For example, receiveNum 3 and receivedNum 1 become 2 of 3, so isReceive is true; receiveNum
     * 2 and receivedNum 1 become 2 of 2, so it is false. Code 1805 sets isOver to 1, and code 1806
     * sets isReceive to false.
     */
    private void receiveCoupon(int index){
        String couponUri = coupons.get(index).getUri();
        if (!ObjectUtils.isEmpty(couponUri)){
            HashMap<String,String> params = new HashMap<>();
            params.put("couponUri",couponUri);
            WPTHttpManager.getInstance().get("/app/v1.0/coupon/to-coupon-receive-l", params, CommonModel.class, new WPTHttpManager.HttpCallback() {
                @Override
                public void onHttpResponse(HttpResponse response) throws Exception {
                    CommonModel model = (CommonModel)response.getData();
                    if (model.getCode() == 0 ){
                        ToastUtils.showShort("领取成功");
                        int receiveNum = coupons.get(index).getReceiveNum();
                        int receivedNum = coupons.get(index).getReceivedNum();
                        coupons.get(index).setReceivedNum(receivedNum+1);
                        if ((receivedNum+1) < receiveNum){
                            coupons.get(index).setIsReceive(true);
                        }else{
                            coupons.get(index).setIsReceive(false);
                        }
                        couponAdapter.setNewData(coupons);
                    }else if(model.getCode() == 1805) {
                        coupons.get(index).setIsOver(1);
                        couponAdapter.setNewData(coupons);
                    }else if(model.getCode() == 1806) {
                        coupons.get(index).setIsReceive(false);
                        couponAdapter.setNewData(coupons);
                    }
                }
            });
        }
    }


    private void showCouponDialog(){
        // Closes any dialog already showing before building a new one, so repeated loads do not
        // stack dialogs.
        dismissCouponDialog();
        if (!ObjectUtils.isEmpty(coupons)) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_coupon, null);
            couponDialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme)
                    .setCancelable(true)
                    .setView(root)
                    .create();
            Window window = couponDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height grows with the list: 100dp per coupon plus 60dp, so three coupons give
            // dp2px(360).
            layoutParams.height = ConvertUtils.dp2px(coupons.size() * 100 + 50 + 10);
            window.setAttributes(layoutParams);

            setupCouponList(root);

            couponDialog.show();
        }
    }
    private void dismissCouponDialog(){
        // The reference is cleared only when the dialog was showing; showCouponDialog builds a new
        // dialog either way.
        if (couponDialog != null && couponDialog.isShowing() ){
            couponDialog.dismiss();
            couponDialog = null;
        }
    }

    private void loadShopCoupons(){
        HashMap<String,String> params = new HashMap<>();
        params.put("shopUri",shopUri);
        WPTHttpManager.getInstance().get("/app/v1.0/coupon/get-shop-coupon-list-l", params,CouponListModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() == 0 ){
                    CouponListModel model = (CouponListModel)response.getData();
                    // An empty or missing coupon list opens no dialog at all.
                    if (ObjectUtils.isNotEmpty(model.getData())){
                        coupons =  model.getData();
                        showCouponDialog();
                    }
                }
            }
        });
    }

    private void loadRedPack(){
        HashMap<String,String> params = new HashMap<>();
        params.put("uri",shopUri);
        WPTHttpManager.getInstance().get("/app/v1.0/represent/redpack-l", params, RedPackModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() == 0){
                    RedPackModel model = (RedPackModel)response.getData();
                    // Both the outer response code and the model's own code must be 0, and the fee
                    // must be non-empty, before the dialog appears.
                    if (model.getCode() == 0 && ObjectUtils.isNotEmpty(model.getData().getFee())){
                        showRedPackDialog(model.getData().getFee());
                    }
                }
            }
        });
    }

    //显示红包弹窗
    private void showRedPackDialog(String fee){
        // The dialog and its fee text are built on the first call only; later calls reuse the same
        // dialog and just show it again if it is hidden.
        if (redPackDialog == null) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_shop_red_pack, null);
            redPackDialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme)
                    .setCancelable(true)
                    .setView(root)
                    .create();
            Window window = redPackDialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ConvertUtils.dp2px(378);
            window.setAttributes(layoutParams);
            TextView tvFee = (TextView)root.findViewById(R.id.tv_red_pack_fee);
            tvFee.setText(fee);
            root.findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissRedPackDialog();
                }
            });
        }
        if (!redPackDialog.isShowing() ){
            redPackDialog.show();
        }
    }

    private void dismissRedPackDialog(){
        if (redPackDialog != null && redPackDialog.isShowing() ){
            // Unlike the coupon dialog, the reference is kept after dismiss so showRedPackDialog
            // can reuse it.
            redPackDialog.dismiss();
        }
    }

    private void onAttentionClick(){
        // Unfollowing asks for confirmation first, and the dialog is built only once; following
        // happens right away.
        if (attention){
            if (unfollowDialog == null){
                unfollowDialog = new ChatMenuDialog().createWithButtons(mContext,"","取消关注后，将无法在关注中查看 TA 的店铺动态","取消关注","我再想想");
                // The first view holds the message, so it is disabled and styled as plain grey
                // text instead of a button.
                unfollowDialog.getFirstView().setEnabled(false);
                unfollowDialog.getFirstView().setTextSize(14);
                unfollowDialog.getFirstView().setTextColor(ContextCompat.getColor(mContext,R.color.color_666666));
                unfollowDialog.getSecondView().setTextColor(ContextCompat.getColor(mContext,R.color.color_df1f0a));
                unfollowDialog.setListener(new DialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, int index) {
                        // Only choice index 2 runs the unfollow request; any other choice just
                        // closes the dialog and keeps the follow state.
                        if (2 == index){
                            toggleAttention();
                        }
                    }
                });
            }
            unfollowDialog.show();
        }else{
            toggleAttention();
        }
    }

    private void toggleAttention(){
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("userinfoUri", shopUri);
        // The "act=attention" parameter is sent only when the user is not following yet; when
        // following, the request goes out without it.
        if(!attention){
            stringStringHashMap.put("act", "attention");
        }
        WPTHttpManager.getInstance().postWithType(1,"/app/v1.0/user/to-attention-l", stringStringHashMap, FeaturedAttentionModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    FeaturedAttentionModel followobj = (FeaturedAttentionModel) response.getData();
                    // attention is flipped locally only on success, so a failed request leaves
                    // both the flag and the header unchanged.
                    attention = !attention;
                    updateAttentionView();//更新关注UI
                }
            }
        });
    }
}
