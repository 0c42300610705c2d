/*
 * Shows a buyer's profile screen: a header with avatar, name, signature, levels, contact rows, a
 * blacklist row and return and fault rates, above a paged list of the shops that user follows.
 * onCreate reads the target uri from the intent and builds the list and its header, and onStart
 * then sends two independent GET requests: loadUserInfo fills the header and loadAttentionShops
 * fills the list. Pull-to-refresh repeats both requests. The header widgets are looked up in the
 * inflated header view, while the toolbar views are bound by ButterKnife, so both must be ready
 * before any response arrives. userInfo holds the last loaded profile and is shared by the click
 * handlers, isSelf and the follow and blacklist updates, which patch it in place instead of
 * reloading.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.statusbar.util.StatusBarUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.im.activity.ChatActivity;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.CommonLeftRightBean;
import com.brabenor.wpt.wptnative.model.FeaturedAttentionModel;
import com.brabenor.wpt.wptnative.model.UpdateBlackModel;
import com.brabenor.wpt.wptnative.model.UserAttentionModel;
import com.brabenor.wpt.wptnative.model.UserCenterInfo;
import com.brabenor.wpt.wptnative.module.follow.FollowedShopActivity;
import com.brabenor.wpt.wptnative.module.mine.adapter.RateInfoAdapter;
import com.brabenor.wpt.wptnative.module.mine.adapter.UserAttentionAdapter;
import com.brabenor.wpt.wptnative.module.mine.adapter.UserInfoAdapter;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.module.shop.ShopInfoActivity;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.brabenor.wpt.wptnative.view.dialog.ImageDialog;
import com.brabenor.wpt.wptnative.view.zoomviewpager.VpZoomActivity;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoActivity extends BaseShareActivity {

    @BindView(R.id.iv_top_title)
    TextView ivTopTitle;
    @BindView(R.id.ib_admin)
    ImageButton ibAdmin;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_shop)
    RecyclerView rvShop;
    @BindView(R.id.view_main)
    RelativeLayout viewMain;

    /**
     * Identifier of the profile being shown, taken from the "uri" extra and sent as userinfoUri in
     * every request and as the chat uid.
     */
    private String userUri;
    /**
     * Paging cursor for the followed-shop list: empty means the first page, and after each
     * non-empty page it becomes the page value the server returns, so the next load-more continues
     * from there.
     */
    private String page = "";

    private ImageView imgHead, ivAttentionShopGo;
    private TextView tvUserName, tvUserSign, tvUserLevelInfo,
            tvAttentionShop, tvUserLevel;
    private Button btnAttention;
    private ImageView imgUserLevel;
    private LinearLayout llAttentionShop, llUserSetting;
    private RecyclerView rvUserInfo, rvRateInfo;

    /**
     * Optional extra that is forwarded to the profile request only when it is non-empty; launch
     * never sets it, so it is null for intents built there.
     */
    private String autoRedirect;

    /**
     * Twelve buyer level names, indexed by buyer level minus one, so level 1 maps to index 0 and
     * level 12 to index 11.
     */
    private String[] levelNames = {"白丁", "童生", "秀才", "举人", "进士", " 状元", "学士", "侍郎", "尚书", "太傅", "君王", "圣贤"};

    /**
     * Twelve member level icons, indexed directly by member level, so level 0 maps to index 0 and
     * level 11 to index 11.
     */
    private int[] levelIcons = {
            R.mipmap.user_v0,
            R.mipmap.user_v1,
            R.mipmap.user_v2,
            R.mipmap.user_v3,
            R.mipmap.user_v4,
            R.mipmap.user_v5,
            R.mipmap.user_v6,
            R.mipmap.user_v7,
            R.mipmap.user_v8,
            R.mipmap.user_v9,
            R.mipmap.user_v10,
            R.mipmap.user_v11};

    private UserAttentionAdapter attentionAdapter;
    private UserInfoAdapter userInfoAdapter;
    private RateInfoAdapter rateInfoAdapter;

    /**
     * Last profile returned by loadUserInfo; it stays null until the first successful response,
     * and click handlers check it before acting.
     */
    private UserCenterInfo.DataBean userInfo;
    /**
     * Dialogs created lazily on first use and then reused, so only their text is updated on later
     * calls.
     */
    private ChatMenuDialog cancelAttentionDialog, blacklistDialog, tipDialog;
    private ImageDialog imageDialog;

    /**
     * Starts true so the first onStart loads data, is cleared there, and is set again only when
     * the settings page is opened, so returning from settings reloads the profile while other
     * returns to this screen do not.
     */
    private boolean needRefresh = true;

    /**
     * Only the "uri" extra is set here, so screens opened this way send no autoRedirect parameter.
     */
    public static void launch(Context context, String uri) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("uri", uri);
        context.startActivity(intent);
    }

    /**
     * Load-more fetches the next page using the cursor currently stored in page, without clearing
     * the list.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadAttentionShops(false);
        }
    };

    /**
     * Pull-to-refresh reloads the profile and restarts the shop list from the first page.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadUserInfo();
            loadAttentionShops(true);
        }
    };

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getBuyerInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_center);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);
        listenerScreenShot(viewMain);
        // A missing "uri" extra leaves userUri null, and the requests are still sent with that
        // value.
        userUri = getIntent().getStringExtra("uri");
        autoRedirect = getIntent().getStringExtra("autoRedirect");
        // Builds the list and header now, so the header views exist before onStart triggers the
        // first requests that write into them.
        initShopList();

        if (ObjectUtils.isEmpty(userUri)) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarding on needRefresh keeps an ordinary return from another screen from refetching and
        // resetting the list.
        if (needRefresh) {
            needRefresh = false;
            loadUserInfo();
            loadAttentionShops(true);
        }
    }

    @OnClick({R.id.iv_top_back, R.id.iv_top_more, R.id.ib_admin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.iv_top_more:
                startShare();
                break;
            case R.id.ib_admin:
                // The admin page is addressed by appending userUri to the dashboard path on the
                // configured base URL.
                WebNavigator.getInstance().open(mContext, AppConfig.baseUrl + "/dashboard/user/userInfo/" + userUri);
                break;
        }
    }

    private void initShopList() {
        // The header is inflated without a parent and then attached to the adapter as its header
        // view, so it scrolls together with the shop items.
        View header = LayoutInflater.from(mContext).inflate(R.layout.header_user_center_info, null);
        initHeaderViews(header);
        rvShop.setLayoutManager(new LinearLayoutManager(mContext));
        attentionAdapter = new UserAttentionAdapter(mContext, null);
        // Keeps the header visible while the adapter displays its empty state, so the profile
        // still shows when the user follows no shops.
        attentionAdapter.setHeaderFooterEmpty(true, false);
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Load-more is tied to rvShop, so scrolling to the end calls loadMoreListener and fetches
        // the next page.
        attentionAdapter.setOnLoadMoreListener(loadMoreListener, rvShop);
        attentionAdapter.addHeaderView(header);
        rvShop.setAdapter(attentionAdapter);
        attentionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position from the adapter indexes getData directly, and the item's uri is
                // passed on to open that shop's details.
                String uri = attentionAdapter.getData().get(position).getUri();
                ShopDetailsActivity.start(mContext, uri);
            }
        });
    }

    private void initHeaderViews(View header) {
        tvUserLevel = header.findViewById(R.id.tv_user_level_txt);
        imgUserLevel = header.findViewById(R.id.img_user_level);

        imgHead = header.findViewById(R.id.img_head);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a profile has loaded or when it has no avatar URL.
                if (userInfo != null) {
                    String headUrl = userInfo.getHeadimgurl();
                    if (ObjectUtils.isNotEmpty(headUrl)) {
                        // Cuts the URL at the first "/w/", so "img/abc/w/200" becomes "img/abc",
                        // and the zoom view receives the part before that marker.
                        if (headUrl.contains("/w/")) {
                            String[] strings = headUrl.split("/w/");
                            headUrl = strings[0];
                        }
                        VpZoomActivity.start(mContext, 0, headUrl);
                    }
                }
            }
        });

        tvUserName = header.findViewById(R.id.tv_user_name);
        tvUserSign = header.findViewById(R.id.tv_user_sign);
        tvUserLevelInfo = header.findViewById(R.id.tv_user_level_info);
        tvAttentionShop = header.findViewById(R.id.tv_attention_shop);
        ivAttentionShopGo = header.findViewById(R.id.iv_attention_shop_go);
        llAttentionShop = header.findViewById(R.id.ll_attention_shop);
        // Only the owner of the profile can open the followed-shop list; for other viewers the row
        // is display only.
        llAttentionShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelf()) {
                    startActivity(new Intent(UserInfoActivity.this, FollowedShopActivity.class));
                }
            }
        });

        // Tapping the count text reloads both the profile and the first page of shops.
        tvAttentionShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUserInfo();
                loadAttentionShops(true);
            }
        });

        rvRateInfo = header.findViewById(R.id.rv_rateinfo);
        rvRateInfo.setLayoutManager(new LinearLayoutManager(mContext));
        rateInfoAdapter = new RateInfoAdapter(mContext, null);
        rvRateInfo.setAdapter(rateInfoAdapter);

        rvUserInfo = header.findViewById(R.id.rv_userinfo);
        rvUserInfo.setLayoutManager(new LinearLayoutManager(mContext));
        userInfoAdapter = new UserInfoAdapter(mContext, null);
        rvUserInfo.setAdapter(userInfoAdapter);

        userInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.iv_message:
                        // Chat needs a target id, and ensureLogin runs the callback only on
                        // success, so the chat screen opens with uid set to userUri only for a
                        // logged-in viewer.
                        if (ObjectUtils.isNotEmpty(userUri)) {
                            WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
                                @Override
                                public void onSuccess() {
                                    Intent intent = new Intent(mContext, ChatActivity.class);
                                    intent.putExtra("uid", userUri);
                                    startActivity(intent);
                                }
                            });
                        }
                        break;
                    case R.id.iv_phone:
                        try {
                            // The phone number is the right-hand value of the tapped row, trimmed
                            // before dialing; any exception here is only printed.
                            String phone = userInfoAdapter.getData().get(position).getRight().trim();
                            CommonUtils.dialPhone(mContext, phone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rl_userinfo_all:
                        // Only rows marked to show the arrow react, and of those only the add and
                        // remove blacklist rows open the blacklist dialog.
                        if (userInfoAdapter.getData().get(position).isShowGo()) {
                            String left = userInfoAdapter.getData().get(position).getLeft();
                            if (!ObjectUtils.isEmpty(left) && ("加入黑名单".equals(left) || "取消黑名单".equals(left))) {
                                showBlacklistDialog(position);
                            }
                        }
                        break;
                }
            }
        });

        btnAttention = header.findViewById(R.id.btn_user_attention);
        llUserSetting = header.findViewById(R.id.ll_user_setting);
        llUserSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the screen for reload, so onStart refreshes the profile after the settings
                // page closes.
                needRefresh = true;
                WebNavigator.getInstance().open(mContext, UrlConfig.buyerSettingsUrl);
            }
        });

        btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInfo != null) {
                    // Unfollowing goes through a confirmation dialog, while following is sent at
                    // once.
                    if (userInfo.isIsAttention()) {
                        showCancelAttentionDialog();
                    } else {
                        toggleAttention(!userInfo.isIsAttention());
                    }
                }
            }
        });

        // Opens the user's image dialog, which shows something only after a profile with images
        // has loaded.
        header.findViewById(R.id.iv_user_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserImages();
            }
        });
    }

    private void loadUserInfo() {
        HashMap map = new HashMap();
        // userinfoUri is always sent, and autoRedirect is added only when the intent carried a
        // non-empty value.
        map.put("userinfoUri", userUri);
        if (ObjectUtils.isNotEmpty(autoRedirect)) {
            map.put("autoRedirect", autoRedirect);
        }
        WPTHttpManager.getInstance().get("/app/v1.0/user/info", map, UserCenterInfo.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                // Non-zero transport codes other than 912 are ignored, so the header keeps
                // whatever it showed before.
                if (httpResponse.getCode() != 0) {
                    // the user is a shop: show the shop info page instead
                    if (httpResponse.getCode() == 912) {
                        ShopInfoActivity.start(mContext, userUri);
                        finish();
                    }
                } else {
                    UserCenterInfo userCenterInfo = (UserCenterInfo) httpResponse.getData();
                    // A non-zero business code only raises a toast, and the data that came with
                    // the response is still shown.
                    if (userCenterInfo.getCode() != 0) {
                        ToastUtils.showShort(userCenterInfo.getMsg());
                    }
                    userInfo = userCenterInfo.getData();
                    if (ObjectUtils.isNotEmpty(userInfo)) {
                        // The owner sees the followed-shop arrow and the settings row, and other
                        // viewers see the follow button instead.
                        if (isSelf()) {
                            ivAttentionShopGo.setVisibility(View.VISIBLE);
                            llUserSetting.setVisibility(View.VISIBLE);
                            btnAttention.setVisibility(View.GONE);
                        } else {
                            ivAttentionShopGo.setVisibility(View.GONE);
                            llUserSetting.setVisibility(View.GONE);
                            btnAttention.setVisibility(View.VISIBLE);
                        }
                        // The admin button is in the toolbar, not the header, and is shown only
                        // for profiles flagged as admin.
                        if (userInfo.isAdmin()) {
                            ibAdmin.setVisibility(View.VISIBLE);
                        } else {
                            ibAdmin.setVisibility(View.GONE);
                        }
                        if (ObjectUtils.isNotEmpty(userInfo.getHtml())) {
                            setShareBean(userInfo.getHtml());
                        }
                        if (ObjectUtils.isNotEmpty(userInfo.getHeadimgurl())) {
                            ImageLoadUtils.loadImage(mContext, userInfo.getHeadimgurl(), imgHead);
                        }
                        ivTopTitle.setText("『" + userInfo.getNickname() + "』的信息");
                        tvUserName.setText("" + userInfo.getNickname());
                        if (ObjectUtils.isNotEmpty(userInfo.getSignature())) {
                            tvUserSign.setText("" + userInfo.getSignature());
                        } else {
                            tvUserSign.setText("主人什么都没有留下");
                        }
                        tvUserLevelInfo.setText("积分 " + userInfo.getBuyerLevelScores() + "  成长值 " + userInfo.getMemberLevelScores());

                        // The followed-shop row appears only for a positive count, so zero or a
                        // negative value hides it.
                        if (userInfo.getAttentionCount() > 0) {
                            llAttentionShop.setVisibility(View.VISIBLE);
                            tvAttentionShop.setText("我关注 " + userInfo.getAttentionCount() + " 家店铺");
                        } else {
                            llAttentionShop.setVisibility(View.GONE);
                        }

                        try {
                            int buyerLevel = userInfo.getBuyerLevel();
                            int memberLevel = userInfo.getMemberLevel();
                            // Buyer level is one-based for names, and anything at or below zero
                            // falls back to the first name; member level is zero-based for icons,
                            // with negatives mapped to the first icon.
                            if (buyerLevel > 0) {
                                tvUserLevel.setText(levelNames[buyerLevel - 1]);
                            } else {
                                tvUserLevel.setText(levelNames[0]);
                            }
                            if (memberLevel >= 0) {
                                imgUserLevel.setImageResource(levelIcons[memberLevel]);
                            } else {
                                imgUserLevel.setImageResource(levelIcons[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The button reflects the server's follow state on every load, overwriting
                        // any local toggle made before.
                        updateAttentionButton(userInfo.isIsAttention());

                        List<CommonLeftRightBean> userInfoList = new ArrayList<>();

                        String contact = userInfo.getContact();
                        String telephone = userInfo.getTelephone();
                        String province = userInfo.getProvince();
                        String city = userInfo.getCity();
                        boolean isInBlackList = userInfo.isIsInBlackList();
                        boolean needScreenPhone = userInfo.isNeedScreenPhone();

                        if (ObjectUtils.isNotEmpty(contact)) {
                            userInfoList.add(new CommonLeftRightBean("联系人", contact));
                        }

                        // The owner sees their own number with all three flags false; a logged-in
                        // visitor sees it with flags (true, true, false), or (false, true, false)
                        // when the server asks to screen the phone; logged-out visitors get no
                        // phone row.
                        if (isSelf() && !ObjectUtils.isEmpty(telephone)) {
                            userInfoList.add(new CommonLeftRightBean("联系买家", telephone, -1,
                                    false, false, false));
                        } else {
                            if (WPTUserInfo.getInstance().isLogin() && !isSelf()) {
                                if (!ObjectUtils.isEmpty(telephone)) {
                                    if (!needScreenPhone) {
                                        userInfoList.add(new CommonLeftRightBean("联系买家", telephone, -1,
                                                true, true, false));
                                    } else {
                                        userInfoList.add(new CommonLeftRightBean("联系买家", telephone, -1,
                                                false, true, false));
                                    }
                                }
                            }
                        }

                        // The region row joins province and city with a space when both exist, for
                        // example "A B"; otherwise it shows whichever one is present, and it is
                        // omitted when neither is.
                        if (ObjectUtils.isNotEmpty(province) && ObjectUtils.isNotEmpty(city)) {
                            userInfoList.add(new CommonLeftRightBean("地区", province + " " + city));
                        } else {
                            if (ObjectUtils.isNotEmpty(province)) {
                                userInfoList.add(new CommonLeftRightBean("地区", province));
                            } else if (ObjectUtils.isNotEmpty(city)) {
                                userInfoList.add(new CommonLeftRightBean("地区", city));
                            }
                        }

                        // The blacklist row appears only for a logged-in visitor viewing someone
                        // else, and its label reflects the current blacklist state so the row
                        // click handler can match it.
                        if (WPTUserInfo.getInstance().isLogin() && !isSelf()) {
                            if (isInBlackList) {
                                userInfoList.add(new CommonLeftRightBean("取消黑名单", "", -1,
                                        false, false, true));
                            } else {
                                userInfoList.add(new CommonLeftRightBean("加入黑名单", "", -1,
                                        false, false, true));
                            }
                        }

                        // Replaces all contact rows at once, so row positions match this list
                        // until the next load.
                        userInfoAdapter.setNewData(userInfoList);

                        // 退货比例、违约比例
                        List<CommonLeftRightBean> rateInfoList = new ArrayList<>();
                        String buyReturnedRate = userInfo.getBuyReturnedRate();
                        String buyFaultRate = userInfo.getBuyFaultRate();

                        rateInfoList.add(new CommonLeftRightBean("退货比例", buyReturnedRate));
                        rateInfoList.add(new CommonLeftRightBean("违约比例", buyFaultRate));
                        rateInfoAdapter.setNewData(rateInfoList);
                    }
                }
            }
        });
    }

    private void showBlacklistDialog(final int position) {
        // Built only once; later calls just update the first option's text and show it again.
        if (blacklistDialog == null) {
            blacklistDialog = new ChatMenuDialog().createWithButtons(mContext, "", "firstStr",
                    "查看我的黑名单用户", "取消");
            blacklistDialog.getFirstView().setTextColor(ContextCompat.getColor(mContext, R.color.color_e01f0b));
            blacklistDialog.setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int pos) {
                    // Index 1 is the first option, which flips the current blacklist state, and
                    // index 2 is the second option, which opens the blacklist list page.
                    if (1 == pos) {
                        blacklistDialog.dismiss();
                        updateBlacklist(position, !userInfo.isIsInBlackList());
                    } else if (2 == pos) {
                        blacklistDialog.dismiss();
                        WebNavigator.getInstance().open(mContext, UrlConfig.blacklistUrl);
                    }
                }
            });
        }
        // The first option takes the tapped row's own label, so it reads as add or remove to match
        // the current state.
        String left = userInfoAdapter.getData().get(position).getLeft();
        blacklistDialog.getFirstView().setText(left);
        blacklistDialog.show();
    }

    private void updateBlacklist(final int position, final boolean isShield) {
        HashMap map = new HashMap();
        map.put("userinfoUri", userUri);
        // act is "shield" to add the user to the blacklist and empty to remove them.
        map.put("act", isShield ? "shield" : "");
        WPTHttpManager.getInstance().get("/app/v1.0/user/update-black-list-l", map, UpdateBlackModel.class,
                new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(final HttpResponse httpResponse) throws Exception {
                        // On failure the server's message is shown in the tip dialog and local
                        // state is left unchanged.
                        if (httpResponse.getCode() != 0) {
                            UpdateBlackModel updateBlackModel = (UpdateBlackModel) httpResponse.getData();
                            showTipDialog(updateBlackModel.getMsg());
                        } else {
                            if (userInfo != null) {
                                // On success the local flag and the row label are updated in
                                // place, so the next tap offers the opposite action without a
                                // reload.
                                userInfo.setIsInBlackList(isShield);
                                CommonLeftRightBean data = userInfoAdapter.getData().get(position);
                                if (isShield) {
                                    data.setLeft(getString(R.string.tv_cancel_blacklist));
                                } else {
                                    data.setLeft(getString(R.string.tv_add_blacklist));
                                }
                                userInfoAdapter.setData(position, data);
                                // Optional server feedback is shown in the tip dialog only when it
                                // is non-empty.
                                String feedback = ((UpdateBlackModel) httpResponse.getData()).getData().getFeedback();
                                if (ObjectUtils.isNotEmpty(feedback)) {
                                    showTipDialog(feedback);
                                }
                            }
                        }
                    }
                }, false);
    }

    private void showTipDialog(String feedback) {
        // Created once with a single acknowledge button, and its title view receives the message
        // on every call.
        if (tipDialog == null) {
            tipDialog = new ChatMenuDialog().createWithButtons(mContext, "title", "", "",
                    "我知道了");
            tipDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_3bb715));
        }
        // The message is rendered as HTML, so markup sent by the server is formatted instead of
        // shown literally.
        tipDialog.getTitleView().setText(Html.fromHtml(feedback));
        tipDialog.show();
    }

    private boolean isSelf() {
        // False until a profile has loaded, so before that every handler behaves as for a visitor.
        return userInfo != null ? userInfo.isSelf() : false;
    }

    private void loadAttentionShops(final boolean loadNew) {
        // Skips the request entirely when the adapter has not been created yet.
        if (attentionAdapter != null) {
            if (loadNew) {
                page = "";
            }

            HashMap map = new HashMap();
            map.put("page", page);
            map.put("userinfoUri", userUri);
            WPTHttpManager.getInstance().get("/app/v1.0/user/get-attention-shop-list", map, UserAttentionModel.class, new WPTHttpManager.HttpCallback() {
                @Override
                public void onHttpResponse(final HttpResponse httpResponse) throws Exception {
                    // The refresh spinner and the load-more state are reset before the result is
                    // checked, so both stop for success and failure alike.
                    mSwipeRefreshLayout.setRefreshing(false);
                    attentionAdapter.loadMoreComplete();
                    if (httpResponse.getCode() != 0) {
                        attentionAdapter.notifyDataSetChanged();
                        // On a failed request, load-more is ended, so no further pages are
                        // requested until a refresh resets it.
                        attentionAdapter.loadMoreEnd();
                    } else {
                        UserAttentionModel attentionModel = (UserAttentionModel) httpResponse.getData();
                        if (attentionModel.getCode() != 0) {
                            ToastUtils.showShort(attentionModel.getMsg());
                        }

                        // The list is cleared only after a successful first-page response, so a
                        // failed refresh keeps the old items on screen.
                        List<UserAttentionModel.DataBean.ItemsBean> items = attentionModel.getData().getItems();
                        if (loadNew) {
                            attentionAdapter.clearData(false);
                            rvShop.scrollToPosition(0);
                        }

                        if (ObjectUtils.isNotEmpty(items)) {
                            attentionAdapter.addData(items);
                            // The cursor advances only when the page had items.
                            page = attentionModel.getData().getPage();
                        } else {
                            // An empty page ends paging; on a first-page load it also leaves the
                            // list empty, with only the header shown.
                            attentionAdapter.notifyDataSetChanged();
                            attentionAdapter.loadMoreEnd();
                        }
                    }
                }
            });
        }
    }

    private void toggleAttention(final boolean toAttention) {
        HashMap map = new HashMap();
        map.put("userinfoUri", userUri);
        // act is added only when following; leaving it out asks the server to unfollow. saleUri is
        // always sent empty.
        if (toAttention) {
            map.put("act", "attention");
        }
        map.put("saleUri", "");
        WPTHttpManager.getInstance().post("/app/v1.0/user/to-attention-l", map, FeaturedAttentionModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(final HttpResponse httpResponse) {
                // The local follow state and the button change only when both the transport code
                // and the business code are 0; otherwise the button keeps its old look.
                if (httpResponse.getCode() == 0) {
                    FeaturedAttentionModel attentionModel = (FeaturedAttentionModel) httpResponse.getData();
                    if (attentionModel.getCode() == 0) {
                        if (userInfo != null) {
                            userInfo.setIsAttention(toAttention);
                            updateAttentionButton(toAttention);
                        }
                    }
                }
            }
        });
    }

    private void updateAttentionButton(boolean isAttention) {
        // Followed users get a grey outlined button and others a filled one, matching the state
        // stored in userInfo.
        if (isAttention) {
            btnAttention.setBackgroundResource(R.drawable.border_888888);
            btnAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
            btnAttention.setText("已关注");
        } else {
            btnAttention.setBackgroundResource(R.drawable.round_1490d5);
            btnAttention.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            btnAttention.setText("关注");
        }
    }

    private void showCancelAttentionDialog() {
        if (cancelAttentionDialog == null) {
            // The first view holds the explanatory message and is disabled, so only the second
            // option, index 2, triggers the unfollow.
            cancelAttentionDialog = new ChatMenuDialog().createWithButtons(mContext, "",
                    "取消关注,将无法看到该用户的拍品", "取消关注", "取消");
            cancelAttentionDialog.getFirstView().setEnabled(false);
            cancelAttentionDialog.getFirstView().setTextSize(14);
            cancelAttentionDialog.getSecondView().setTextColor(ContextCompat.getColor(mContext, R.color.color_3bb715));
            cancelAttentionDialog.setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    if (2 == which) {
                        toggleAttention(false);
                    }
                }
            });
        }
        cancelAttentionDialog.show();
    }

    private void showUserImages() {
        if (userInfo != null) {
            // The dialog is built from the image list available on the first call and reused
            // afterwards, and nothing is shown when no profile or no images are loaded.
            if (!ObjectUtils.isEmpty(userInfo.getImg())) {
                if (imageDialog == null) {
                    imageDialog = new ImageDialog().showImageUrl(mContext, userInfo.getImg());
                }
                imageDialog.show();
            }
        }
    }
}
