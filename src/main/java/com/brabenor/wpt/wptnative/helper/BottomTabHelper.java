/*
 * Drives a shared bottom navigation bar. It binds the tab views found in the given bottom view and
 * routes taps either to MainActivity with a tab index or, when type is 1, only to a registered
 * TabClickListener; the "mine" tab opens a buyer or seller web page after login. handleRemindModel
 * takes the server's remind model, picks which red dot shows and sets up an optional image that
 * replaces the find tab. A tap on that image hides it for a day unless its expiry is "forever".
 * Page-source tags go into the static UrlConfig.extraA before navigation, and the seller flag is
 * kept in the "wpt_file_common" preferences between calls.
 */
package com.brabenor.wpt.wptnative.helper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brabenor.wpt.R;
import com.brabenor.wpt.im.activity.ChatActivity;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.model.MainRemindModel;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.evrenor.library.image.ImageLoader;

import java.util.List;

/**
 * 底部的tab通用类
 */
public class BottomTabHelper implements OnClickListener {
    /**
     * These values are compared with the server-sent red dot type in setRedPoint and
     * clearRedPoint.
     */
    public static final String TYPR_FIND = "find"; //发现
    public static final String TYPR_MY = "my"; //我的
    /**
     * Preference key holding the last tap time on the find icon, in milliseconds.
     */
    public static final String SP_FIND_ICON_CLICK_TIME = "sp_find_cion_click_time";
    private Context context;
    private View bottomView;
    private LinearLayout llHome;
    private LinearLayout llCategory;
    private LinearLayout llFind;
    private LinearLayout llMine;
    private LinearLayout llContactSeller;
    /**
     * Red dot views; setRedPoint shows at most one of them.
     */
    private View pointFind;
    private View pointMy;
    private TabClickListener tabClickListener;

    /**
     * Any value other than 1 lets home, category and find taps start MainActivity; 1 leaves those
     * taps to tabClickListener.
     */
    private int type;           // * 0:用来跳转主界面    1:app自定义跳转主界面
    /**
     * Last red dot type from handleRemindModel, or null once cleared; only "find" and "my" show a
     * dot.
     */
    private String redPointType; // * 小红点 的类型

    /**
     * app自定义跳转主界面
     *
     * @param context    上下文
     * @param bottomView 底部bottomView
     * @param type       判断是否是自定义 0:非自定义 1:自定义
     */
    public BottomTabHelper(Context context, View bottomView, int type) {
        this.context = context;
        this.bottomView = bottomView;
        this.type = type;
        // Views are looked up and listeners attached right away, so bottomView must already hold
        // the tab layout when the helper is built.
        initView();
    }

    /**
     * 分享用到联系卖家  方式一
     *
     * @param context 上下文
     * @param shopUri 商铺uri
     */
    public static void contactSeller2ChatActivity(final Context context, final String shopUri) {
        // Tags the chat entry with "r=buyer_message" through the three-argument overload.
        contactSeller2ChatActivity(context, shopUri, "r=buyer_message");
    }

    /**
     * 分享用到联系卖家  方式二
     *
     * @param mContext 上下文
     * @param shopUri  商铺uri
     * @param ereportR ereport的r值
     */
    public static void contactSeller2ChatActivity(final Context mContext, final String shopUri, final String ereportR) {

        // The chat screen opens only from the login callback; an empty ereportR leaves the
        // previous UrlConfig.extraA in place.
        WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                if (ObjectUtils.isNotEmpty(ereportR)) {
                    UrlConfig.extraA = ereportR;
                }
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("shopId", shopUri);
                intent.putExtra("isFromIMList", false);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * * 说明调用此类直接开启主界面，不通过详情跳转
     *
     * @param tabId 0：首页  1：分类   2：发现
     */
    private void gotoMain(int tabId) {
        // MainActivity receives the tab index as "changeMain": 0 home, 1 category, 2 find.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("changeMain", tabId);
        context.startActivity(intent);
    }

    /**
     * 跳转到我的页面（卖家或买家）
     */
    @SuppressWarnings("StringEquality")
    private void gotoWebViewMy() {
        // remind_is_seller is written by handleRemindModel and "1" wins; otherwise sp_my_center
        // equal to "seller" picks the seller page, and anything else, including no value, picks
        // the buyer page.
        String isSeller = SPUtils.getInstance("wpt_file_common").getString("remind_is_seller", "");
        String myUrl;
        if (!TextUtils.isEmpty(isSeller) && isSeller.equals("1")) {
            myUrl = UrlConfig.mySellerUrl;
        } else {
            String mKey = SPUtils.getInstance("wpt_file_common").getString("sp_my_center", "");
            if ("seller".equals(mKey)) {
                myUrl = UrlConfig.mySellerUrl;
            } else {
                myUrl = UrlConfig.myBuyerUrl;
            }
        }
        WebNavigator.getInstance().open(context, myUrl);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // An id missing from bottomView yields null, which setInnerClickListener skips.
        llHome = (LinearLayout) bottomView.findViewById(R.id.ll_home);
        llCategory = (LinearLayout) bottomView.findViewById(R.id.ll_category);
        llFind = (LinearLayout) bottomView.findViewById(R.id.ll_find);
        llMine = (LinearLayout) bottomView.findViewById(R.id.ll_mine);
        llContactSeller = (LinearLayout) bottomView.findViewById(R.id.ll_contact_seller);
        pointFind = bottomView.findViewById(R.id.point_find);
        pointMy = bottomView.findViewById(R.id.point_my);
        setInnerClickListener();
    }

    /**
     * 运营改版：设置主导航发现
     *
     * @param list 发现图标配置
     */
    private void setBottomFindIcon(List<MainRemindModel.DataBean.BottomFindIconBean> list) {
        // Only the first list entry is used; a missing find view or an empty list leaves the bar
        // as it is.
        if (llFind == null || ObjectUtils.isEmpty(list)) {
            return;
        }
        final MainRemindModel.DataBean.BottomFindIconBean find;
        find = list.get(0);

        // Used without a null check, so the layout must contain iv_find_above whenever a config
        // list arrives.
        final ImageView ivFindAbove = (ImageView) bottomView.findViewById(R.id.iv_find_above);

        // With no icon URL the plain find tab stays and the image is hidden.
        if (find == null || ObjectUtils.isEmpty(find.getIcon())) {
            llFind.setVisibility(View.VISIBLE);
            ivFindAbove.setVisibility(View.INVISIBLE);
            return;
        }
        String icon = find.getIcon();
        final String expireDay = find.getExpireDay();

        // Read once here; every later tap compares against this captured value, not against a time
        // written by an earlier tap.
        final long clickTime = SPUtils.getInstance("wpt_file_common").getLong(SP_FIND_ICON_CLICK_TIME);
        ivFindAbove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 hands the tap to the tabClickListener; any other type opens the find tab.
                if (type == 1) {
                    if (tabClickListener != null) {
                        tabClickListener.clickBottomTab(view, find.getUrl());
                    }
                } else {
                    gotoMain(2);
                }
                if ("forever".equalsIgnoreCase(expireDay)) {
                    return;
                }
                // 24 * 3600 * 1000 is 86,400,000 ms, one day; a tap when the stored time is older
                // than that, or absent, records now and swaps back to the plain find tab.
                if (System.currentTimeMillis() - clickTime > 24 * 3600 * 1000) {
                    //超过控制点击展示的时间
                    SPUtils.getInstance("wpt_file_common").put(SP_FIND_ICON_CLICK_TIME, System.currentTimeMillis());
                    llFind.setVisibility(View.VISIBLE);
                    ivFindAbove.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Example: a tap stored 10 hours ago gives 36,000,000 ms, under one day, so the plain tab
        // shows and the image is not loaded; a stored time of 0 or less, or an expiry of
        // "forever", goes on to load it.
        if (!"forever".equalsIgnoreCase(expireDay) && clickTime > 0L && System.currentTimeMillis() - clickTime < 24 * 3600 * 1000) {
            //不是永久有效的才进行时间判断
            llFind.setVisibility(View.VISIBLE);
            ivFindAbove.setVisibility(View.INVISIBLE);
            return;
        }
        // Both callbacks return false, so Glide still places a loaded image into ivFindAbove; the
        // swap to the image happens only once it is ready, and INVISIBLE keeps the hidden view's
        // space.
        ImageLoader.with(context).load(icon).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target target, boolean isFirstResource) {
                llFind.setVisibility(View.VISIBLE);
                ivFindAbove.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                                           DataSource dataSource, boolean isFirstResource) {
                llFind.setVisibility(View.INVISIBLE);
                ivFindAbove.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(ivFindAbove);
    }

    /**
     * 监听控件
     */
    private void setInnerClickListener() {
        // Every tab shares this helper as listener, and onClick tells them apart by view id.
        if (llHome != null) {
            llHome.setOnClickListener(this);
        }
        if (llCategory != null) {
            llCategory.setOnClickListener(this);
        }
        if (llFind != null) {
            llFind.setOnClickListener(this);
        }
        if (llMine != null) {
            llMine.setOnClickListener(this);
        }
        if (llContactSeller != null) {
            llContactSeller.setOnClickListener(this);
        }
    }

    /**
     * 清除红点
     *
     * @param type 类型
     */
    public void clearRedPoint(String type) {
        // Clears only when the given type matches the current dot; e.g. with redPointType "my" a
        // find tap leaves the dot showing.
        if (type != null && type.equals(redPointType)) {
            redPointType = null;
            setRedPoint();
        }
    }

    /**
     * 跳转到我的 页面
     */
    public void gotoMine() {
        // The "mine" dot is cleared before the login check, so it goes away even if login does not
        // finish; extraA is set both before the check and again on success.
        UrlConfig.extraA = "r=common_menu_my";
        clearRedPoint(TYPR_MY);
        WebLoginHelper.ensureLogin(context, new WebLoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                UrlConfig.extraA = "r=common_menu_my";
                gotoWebViewMy();
            }
        });

    }

    /**
     * 处理小红点信息
     *
     * @param mainRemindModel 小红点model
     */
    public void handleRemindModel(MainRemindModel mainRemindModel) {
        // Only code 0 is handled; any other code leaves the dot, the seller flag and the find icon
        // unchanged. getData() is used without a check, so a code-0 model must carry data.
        int remindCode = mainRemindModel.getCode();
        if (remindCode == 0) {
            redPointType = mainRemindModel.getData().getType();
            String isSeller = mainRemindModel.getData().getIsSeller();
            // Kept for gotoWebViewMy, which reads this key on later "mine" taps.
            SPUtils.getInstance("wpt_file_common").put("remind_is_seller", isSeller);
            int mIsNewUser = mainRemindModel.getData().getIsNewUser();
            WPTUserInfo.getInstance().setIsNewUser(mIsNewUser);
            setRedPoint();
            setBottomFindIcon(mainRemindModel.getData().getBottom_find_icon());
        }

    }


    @Override
    public void onClick(View v) {
        // The listener hears every tap, including contact seller, before the built-in handling and
        // with no extra arguments.
        if (tabClickListener != null) {
            tabClickListener.clickBottomTab(v);
        }
        // ll_contact_seller has no case, so only the listener reacts to it; ll_mine opens the web
        // page whatever the type.
        switch (v.getId()) {
            case R.id.ll_home:
                UrlConfig.extraA = "r=common_menu_home";
                if (type != 1) {
                    gotoMain(0);
                }
                break;

            case R.id.ll_category:
                UrlConfig.extraA = "r=common_menu_category";
                if (type != 1) {
                    gotoMain(1);
                }
                break;

            case R.id.ll_find:
                UrlConfig.extraA = "r=common_menu_find";
                clearRedPoint(TYPR_FIND);
                if (type != 1) {
                    gotoMain(2);
                }
                break;

            case R.id.ll_mine:
                gotoMine();
                break;

            default:
        }
    }

    /**
     * 设置小红点
     */
    public void setRedPoint() {
        // One of three states: "my" shows only pointMy, "find" only pointFind, and anything else,
        // including null, hides both.
        if (TYPR_MY.equals(redPointType)) {
            if (pointMy != null) {
                pointMy.setVisibility(View.VISIBLE);
            }
            if (pointFind != null) {
                pointFind.setVisibility(View.GONE);
            }
        } else if (TYPR_FIND.equals(redPointType)) {
            if (pointMy != null) {
                pointMy.setVisibility(View.GONE);
            }
            if (pointFind != null) {
                pointFind.setVisibility(View.VISIBLE);
            }
        } else {
            if (pointMy != null) {
                pointMy.setVisibility(View.GONE);
            }
            if (pointFind != null) {
                pointFind.setVisibility(View.GONE);
            }
        }
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Receives the tapped view; the find icon also passes its configured URL as the first extra
     * argument, while tab taps pass none.
     */
    public interface TabClickListener {
        void clickBottomTab(View view, Object... objs);
    }
}
