/*
 * Hosts the app's bottom-tab shell. selectTab hides every tab fragment and resets the icons
 * through resetTabs, then adds or shows one fragment in a single transaction. It also stores a
 * route index in the static tabIndex, which getPageRoute turns into the route used for visit and
 * residence reports. Tab changes come from BottomTabHelper taps, intent extras in onNewIntent, and
 * EventBus events. Clipboard short links either open a confirm dialog or pass through a login step
 * that ends in loginHandler with pendingLoginUri. The environment dialog rewrites the AppConfig
 * hosts and clears user, IM, header and push state.
 */
package com.brabenor.wpt.wptnative.module.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.EreportReporter;
import com.brabenor.wpt.wptnative.report.PushAliasManager;
import com.brabenor.wpt.wptnative.report.ShortLinkManager;
import com.brabenor.wpt.wptnative.report.UpdateChecker;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.base.WPTIMInfo;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.helper.BottomTabHelper;
import com.brabenor.wpt.wptnative.helper.WPTScHelper;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.MainRemindModel;
import com.brabenor.wpt.wptnative.module.category.CategoryFragment;
import com.brabenor.wpt.wptnative.module.find.fragment.FindFragment;
import com.brabenor.wpt.wptnative.module.home.fragment.HomeFragment;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.service.ConfigReqService;
import com.brabenor.wpt.wptnative.view.dialog.ViewDialog;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BottomTabHelper.TabClickListener so taps on the bottom bar come back through
 * clickBottomTab.
 */
public class MainActivity extends BaseShareActivity implements BottomTabHelper.TabClickListener {
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;

    @BindView(R.id.ll_find)
    LinearLayout llFind;
    @BindView(R.id.iv_find)
    ImageView ivFind;
    @BindView(R.id.tv_find)
    TextView tvFind;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;
    @BindView(R.id.iv_category)
    ImageView ivCategory;
    @BindView(R.id.tv_category)
    TextView tvCategory;

    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.tv_mine)
    TextView tvMine;

    @BindView(R.id.fl_main)
    FrameLayout flMain;

    @BindView(R.id.tv_setting)
    TextView tvSetting;

    private FragmentManager fragmentManager;

    /**
     * Each fragment is created once and kept, so later selections only hide and show it; after a
     * restore, onCreate finds them again by tag.
     */
    public HomeFragment homeFragment;
    public CategoryFragment categoryFragment;
    public FindFragment findFragment;
    /**
     * Written on the UI thread just before a login jump and read by loginHandler; empty means no
     * jump is waiting.
     */
    private String pendingLoginUri = "";
    /**
     * -1 means no tab is selected yet; selectTab returns early when asked for the tab already
     * selected.
     */
    public int selectedTab = -1;
    private BottomTabHelper bottomTabHelper;
    /**
     * Set in onNewIntent and cleared again in reportVisit.
     */
    public boolean fromNewIntent;
    private AlertDialog environmentDialog;
    /**
     * Static, so it is shared by every instance. getPageRoute maps 0 to 4 to routes; selectTab
     * sets 3 for category and 4 for find, and copies HomeFragment.currentTabIndex for home.
     */
    public static int tabIndex = -1;


    /**
     * Registered with MyApp and handed to WebLoginHelper. Any message, whatever its what, opens
     * pendingLoginUri and then clears it.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebNavigator.getInstance().open(mContext, pendingLoginUri);
            pendingLoginUri = "";
        }
    };

    /**
     * Only queues hides on the caller's transaction, which selectTab commits; the mine tab has no
     * fragment here, so only its icon and text are reset.
     */
    private void resetTabs(FragmentTransaction transaction) {
        if (homeFragment != null) transaction.hide(homeFragment);
        if (categoryFragment != null) transaction.hide(categoryFragment);
        if (findFragment != null) transaction.hide(findFragment);

        ivHome.setImageResource(R.mipmap.icon_home);
        ivCategory.setImageResource(R.mipmap.icon_category);
        ivFind.setImageResource(R.mipmap.icon_find);
        ivMine.setImageResource(R.mipmap.icon_mine);

        tvHome.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tvCategory.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tvFind.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tvMine.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
    }


    //剪切板打开对话框
    private void showClipboardDialog(final String content, final String imageUrl, final String desc) {
        // Shows a 300dp wide dialog; when showCustomView returns null, nothing is wired and the
        // link is dropped.
        View dialogView = ViewDialog.showCustomView(mContext, R.layout.isopen_clipboard_diglog, CommonUtils.dipToPx(mContext, 300f), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        if (dialogView != null) {
            Button btnOpen = (Button) dialogView.findViewById(R.id.btn_clipboard_open);
            LinearLayout llClose = (LinearLayout) dialogView.findViewById(R.id.ll_clipboar_close);
            TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_clipboard_desc);
            ImageView ivImg = (ImageView) dialogView.findViewById(R.id.iv_clipboard_img);
            if (!TextUtils.isEmpty(imageUrl)) {
                // The preview image is requested at 80dp square, converted to pixels.
                int window = CommonUtils.dipToPx(mContext, 80f);
                ImageLoadUtils.loadImage(mContext, imageUrl, ivImg, window, window);
            }
            if (!TextUtils.isEmpty(desc)) {
                tvDesc.setText(desc);
            }
            llClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewDialog.dismiss();
                }
            });
            // Dismisses first, then routes the clipboard link through WebNavigator.
            btnOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewDialog.dismiss();
                    WebNavigator.getInstance().open(mContext, content);
                }
            });
        }
    }

    // 处理发现页快捷入口的不同跳转链接
    private boolean handleFindAboveClick(Object... obj) {
        // A tap is only handled here while the find page (tabIndex 4) is already showing;
        // otherwise clickBottomTab falls back to selectTab(2).
        if (tabIndex != 4) return false;

        // The first extra argument is read as a URL. When it is present, the report tags are set
        // to r=tab before it opens, and true tells the caller the tap was consumed.
        if (!ObjectUtils.isEmpty(obj) && !ObjectUtils.isEmpty("" + obj[0])) {
            temp_eReport_R = "r=tab";
            UrlConfig.extraA = "r=tab";
            String url = "" + obj[0];
            WebNavigator.getInstance().open(mContext, url);
            return true;
        }
        return false;
    }


    private void hideSettingButton() {
        tvSetting.setVisibility(View.GONE);
    }

    private void startConfigService() {
        startService(new Intent(this, ConfigReqService.class));
    }

    private void stopConfigService() {
        stopService(new Intent(this, ConfigReqService.class));
    }


    /**
     * Back sends the whole task to the background instead of finishing, so the activity and its
     * fragments stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The guard stops a second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        UpdateChecker.getInstance().checkUpdate(mContext);
        // Hands loginHandler to MyApp before any login flow can start, so a login result can reach
        // this activity.
        MyApp.getInstance().setWxLoginHandler(loginHandler);
        ButterKnife.bind(this);
        setTranslucentStatus();
        // BottomTabHelper manages the views inside llBottom and reports taps through the listener
        // set on the next line.
        bottomTabHelper = new BottomTabHelper(this, llBottom, 1);
        bottomTabHelper.setTabClickListener(this);
        hideSettingButton();
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragments; looking them up
        // by the tags used in selectTab keeps them from being added twice.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
            categoryFragment = (CategoryFragment) fragmentManager.findFragmentByTag("category");
            findFragment = (FindFragment) fragmentManager.findFragmentByTag("find");
        }
        // selectedTab starts at -1, so this first call always goes through and adds or shows
        // HomeFragment.
        selectTab(0);
        ConfigReqService.requestConfig();
        // A target URL extra in the launch intent is routed once through JumpRouter.
        String url = getIntent().getStringExtra(AppConfig.targetUrlKey);
        if (ObjectUtils.isNotEmpty(url)) {
            JumpRouter.openUrl(mContext, url);
        }
        listenerScreenShot(flMain);
        WPTScHelper.getInstance().initSc();
    }

    @Override
    protected void onDestroy() {
        // Unregisters, stops the config service and drops any queued login messages, so nothing
        // reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        stopConfigService();
        loginHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extras are checked in a fixed order: a target URL, then changeLogout, then
        // changeMain, then changeHome; only the first one that matches acts.
        fromNewIntent = true;
        String url = intent.getStringExtra(AppConfig.targetUrlKey);
        if (!TextUtils.isEmpty(url)) {
            JumpRouter.openUrl(mContext, url);
        } else if (intent.getBooleanExtra("changeLogout", false)) {
            homeFragment.switchTab(1);
            selectTab(0);
            if (ObjectUtils.isEmpty(WPTUserInfo.getInstance().getLogin_cookie())) {
                new WebLoginHelper(mContext, null).showLoginDialog();
            }
        } else {
            int index = intent.getIntExtra("changeMain", -1);
            // Index 3 (mine) has no fragment here, so it goes through bottomTabHelper.gotoMine;
            // any other value except -1 is treated as a tab index.
            if (index == 3) {
                bottomTabHelper.gotoMine();
            } else if (index != -1) {
                selectTab(index);
            } else {
                index = intent.getIntExtra("changeHome", -1);
                // For example, changeHome=2 selects the home tab and then switches home to its
                // inner tab 2.
                if (index != -1) {
                    selectTab(0);
                    homeFragment.switchTab(index);
                }
            }
        }
    }

    //注册剪切板
    public void registerClipboardListener() {
        // Called on every onResume.
        ShortLinkManager.getInstance().setListener(new ShortLinkManager.ShortLinkListener() {
            @Override
            public void onShortLinkReady(String linkUri, String img, String desc) {
                if (TextUtils.isEmpty(linkUri)) return;
                // splitPair on "&loginUri=" must give at least two non-empty parts; the first is
                // the target to open and the second is the login address.
                if (linkUri.contains("loginUri")) {
                    List<String> uriList = CommonUtils.splitPair(linkUri, "&loginUri=");
                    if (uriList.size() > 1) {
                        final String realUri = uriList.get(0);
                        final String loginUri = uriList.get(1);
                        if (TextUtils.isEmpty(realUri) || TextUtils.isEmpty(loginUri)) {
                            return;
                        }
                        // Posted to the UI thread so pendingLoginUri is set there before the login
                        // result comes back through loginHandler.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pendingLoginUri = realUri;
                                WebLoginHelper helper = new WebLoginHelper(mContext, loginHandler);
                                helper.jumpAfterLogin(loginUri, realUri);
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(linkUri)) {
                    showClipboardDialog(linkUri, img, desc);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerClipboardListener();
        // Started on each resume and stopped only in onDestroy.
        startConfigService();
    }

    public void selectTab(int index) {
        if (selectedTab == index) {
            return;
        }
        // Flushed before tabIndex changes, so the time spent is charged to the route of the tab
        // being left.
        flushPageResidence();
        selectedTab = index;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        resetTabs(transaction);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_content, homeFragment, "home");
                } else {
                    transaction.show(homeFragment);
                }
                ivHome.setImageResource(R.mipmap.icon_home_sel);
                tvHome.setTextColor(ContextCompat.getColor(this, R.color.color_169ada));
                tabIndex = HomeFragment.currentTabIndex;
                break;
            case 1:
                if (categoryFragment == null) {
                    categoryFragment = new CategoryFragment();
                    transaction.add(R.id.fl_content, categoryFragment, "category");
                } else {
                    transaction.show(categoryFragment);
                }
                ivCategory.setImageResource(R.mipmap.icon_category_sel);
                tvCategory.setTextColor(ContextCompat.getColor(this, R.color.color_169ada));
                // Visit reports are sent here for category and find; the home visit is reported by
                // clickBottomTab instead.
                tabIndex = 3;
                EreportReporter.reportEvent("visit", getPageRoute());
                break;
            case 2: // 发现页
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.add(R.id.fl_content, findFragment, "find");
                } else {
                    transaction.show(findFragment);
                }
                ivFind.setImageResource(R.mipmap.icon_find_sel);
                tvFind.setTextColor(ContextCompat.getColor(this, R.color.color_169ada));
                tabIndex = 4;
                EreportReporter.reportEvent("visit", getPageRoute());
                break;
            // Mine only changes its icon and text. Every fragment stays hidden and tabIndex keeps
            // its old value.
            case 3:
                ivMine.setImageResource(R.mipmap.icon_mine_sel);
                tvMine.setTextColor(ContextCompat.getColor(this, R.color.color_169ada));
                break;
        }
        // Allowing state loss lets a switch from onNewIntent or an event run after state was saved
        // without throwing; such a change may not survive a restore.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void clickBottomTab(View v, Object... obj) {
        switch (v.getId()) {
            case R.id.ll_home:
                temp_eReport_R = "r=common_menu_home";
                UrlConfig.extraA = "r=common_menu_home";
                selectTab(0);
                EreportReporter.reportEvent("visit", getPageRoute());
                break;
            case R.id.ll_find:
                temp_eReport_R = "r=common_menu_find";
                UrlConfig.extraA = "r=common_menu_find";
                selectTab(2);
                break;
            case R.id.iv_find_above:
                // The button above find first tries its own link through handleFindAboveClick and
                // behaves like the find tab only when that returns false.
                if (!handleFindAboveClick(obj)) {
                    temp_eReport_R = "r=common_menu_find";
                    UrlConfig.extraA = "r=common_menu_find";
                    selectTab(2);
                }
                break;
            case R.id.ll_category: // 分类
                temp_eReport_R = "r=common_menu_category";
                UrlConfig.extraA = "r=common_menu_category";
                selectTab(1);
                break;
        }

    }

    /**
     * Runs on the main thread. Event codes: 2 updates the reminders, 3 and 5 refresh the config, 4
     * selects home and refreshes the config, 8 and 9 select home, 16 selects category. The data
     * for code 2 is cast to MainRemindModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel model) {
        if (model == null) return;
        switch (model.getEvent()) {
            case 2:
                if (bottomTabHelper != null) {
                    MainRemindModel remindModel = (MainRemindModel) model.getData();
                    bottomTabHelper.handleRemindModel(remindModel);
                }
                break;
            case 3:
            case 5:
                ConfigReqService.requestConfig();
                break;
            case 4:
                selectTab(0);
                ConfigReqService.requestConfig();
                break;
            case 8:
                selectTab(0);
                break;
            case 9:
                selectTab(0);
                break;
            case 16:
                selectTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getPageRoute() {
        String route = "";
        switch (tabIndex) {
            case 0: // 关注
                route = WPTHrefBean.getInstance().getRouteBean().getAttention();
                break;
            case 1:
                route = WPTHrefBean.getInstance().getRouteBean().getDiscovery();
                break;
            case 2: // 推荐
                route = WPTHrefBean.getInstance().getRouteBean().getRecommend();
                break;
            case 3: // 分类
                route = WPTHrefBean.getInstance().getRouteBean().getCategory();
                break;
            case 4: // 发现
                route = WPTHrefBean.getInstance().getRouteBean().getFind();
                break;
        }
        return route;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to homeFragment as well.
        homeFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void flushPageResidence() {
        // The 0f is ignored, because the override below measures the time itself.
        residenceReport(0f, getPageRoute());
    }

    @Override
    protected void residenceReport(float residenceTime, String pageRoute) {
        super.residenceReport(System.currentTimeMillis() - enterTime, pageRoute);
        enterTime = System.currentTimeMillis();
    }

    @Override
    protected void reportVisit() {
        // Clears fromNewIntent only after the base class has reported the visit.
        super.reportVisit();
        fromNewIntent = false;
    }

    @OnClick(R.id.tv_setting)
    public void onViewClicked() {
        showEnvironmentDialog();
    }

    private void showEnvironmentDialog() {
        // Built once on first use and reused, anchored at the bottom at full width.
        if (environmentDialog == null) {
            environmentDialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme)
                    .setCancelable(true)
                    .create();

            View environmentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_environment, null);
            environmentDialog.setView(environmentView);

            Window window = environmentDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            RecyclerView recyclerView = (RecyclerView) environmentView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            // The order of this list fixes the positions that onItemClick reads.
            final List<String> environments = new ArrayList<>();
            environments.add("正式环境w");
            environments.add("开发环境dev");
            environments.add("测试环境t");

            BaseSimpleAdapter<String, BaseViewHolder> adapter = new BaseSimpleAdapter(mContext,
                    R.layout.item_environment, environments) {
                protected void fillItem(BaseViewHolder baseViewHolder, String s) {
                    baseViewHolder.setText(R.id.tv_environment, s);
                }

                @Override
                protected void bindView(BaseViewHolder baseViewHolder, Object item) {
                    fillItem(baseViewHolder, (String) item);
                }
            };

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                    // substring(4) drops the four-character label; for example, "开发环境dev" gives
                    // "dev" and "正式环境w" gives "w".
                    String environmentValue = environments.get(position).substring(4);
                    // Choosing the current environment (ignoring case) only closes the dialog.
                    if (!AppConfig.hostPrefix.equalsIgnoreCase(environmentValue)) {
                        tvSetting.setText("示例应用" + environmentValue);
                        AppConfig.hostPrefix = environmentValue;

                        // Every host is rebuilt from the suffix. The api and cdn hosts leave the
                        // suffix out when it is "w", so "t" gives an api host starting with
                        // "apit".
                        if (ObjectUtils.isNotEmpty(environmentValue)) {
                            AppConfig.hostPrefix = environmentValue;
                            AppConfig.httpsHostRegex = "https?:\\/\\/" + environmentValue + ".appsite.example";
                            AppConfig.hostName = environmentValue + ".appsite.example";
                            AppConfig.baseUrl = "https://" + environmentValue + ".appsite.example";
                            AppConfig.apiUrl = "https://api" + (environmentValue.equals("w") ? "" : environmentValue) + ".appsite.example";
                            AppConfig.cdnUrl = "https://cdn" + (environmentValue.equals("w") ? "" : environmentValue) + ".appsite.example/";
                        }
                        // Saved under appAddressKey in the "wpt_file_common" preferences.
                        SPUtils.getInstance("wpt_file_common").put(AppConfig.appAddressKey, environmentValue);

                        // Login, IM, header and push data from the old environment are cleared.
                        // Event 4 then makes eventBusHandler select home and request the config
                        // again.
                        WPTUserInfo.getInstance().clearInfo();
                        WPTIMInfo.getInstance().clearInfo();

                        WPTHttpManager.getInstance().clearHeaders();
                        PushAliasManager.getInstance().clearAlias();
                        EventBus.getDefault().post(new EventBusModel(4));
                    }
                    environmentDialog.dismiss();
                }
            });
            recyclerView.setAdapter(adapter);
        }
        environmentDialog.show();
    }
}
