/*
 * Shows a seller's shop profile page and lets the viewer follow or unfollow the seller, add or
 * remove them from the blacklist, contact them, share the page, or (for the shop's owner) reach
 * shop settings. onCreate reads the shop key and entry flag from the intent and binds views, then
 * onPostCreate calls loadShopInfo, whose successful response is stored in shopInfo and fanned out
 * to the update* and addTags methods that fill the header, remarks, rates, cards, info rows and
 * bottom buttons. Those methods and the small predicates at the end all read shopInfo without a
 * null check, so they must only run after a non-null load. Most click handling goes through the
 * shared clickListener, which is only attached to the bottom buttons once data has arrived.
 */
package com.brabenor.wpt.wptnative.module.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.ToastHelper;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.ClickHelper;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.helper.BottomTabHelper;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.ShopInfoNewModel;
import com.brabenor.wpt.wptnative.model.UpdateBlackModel;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.view.ShopCardView;
import com.brabenor.wpt.wptnative.view.ShopHeadView;
import com.brabenor.wpt.wptnative.view.ShopRemarkView;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.brabenor.wpt.wptnative.view.dialog.ImageDialog;
import com.jaeger.library.StatusBarUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopInfoNewActivity extends BaseShareActivity {
    /**
     * Server data for the shown shop; null until loadShopInfo succeeds, and its blacklist flag is
     * later changed in place by updateBlacklist so the dialog label and the next toggle stay in
     * step.
     */
    private ShopInfoNewModel.DataBean shopInfo;

    /**
     * Shop key taken from the intent extra; it is sent as userinfoUri in every request here and
     * also used for chat, shop details and the licence link.
     */
    private String shopUri;
    /**
     * True when opened from the shop details screen; the right-hand button then finishes this page
     * instead of opening another details screen on top.
     */
    private boolean fromShopDetail;

    private ShopHeadView headView;
    private ShopRemarkView remarkView;
    private TextView levelText;
    private TextView goodsGradeText;
    private TextView replyRateText;
    private TextView conflictRateText;
    private TextView breakContractRateText;
    private View replyRateLayout;
    private LinearLayout shopCardLayout;
    private LinearLayout shopInfoLayout;
    private LinearLayout addressLayout;
    private LinearLayout descLayout;
    private LinearLayout phoneLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout blacklistLayout;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private TextView leftText;
    private TextView blackListText;
    private View phoneIcon;
    private View shopSettingIcon;
    private View levelQuestionIcon;
    private View bottomLogo;
    private LinearLayout timeLayout;
    private TextView timeText;
    private TextView addressText;
    private TextView descText;
    private TextView phoneText;

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getSellerInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info_new);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));

        // Both extras are read before initViews; a missing shopUri stays null and is sent as such
        // in the requests below.
        shopUri = this.getIntent().getStringExtra("shopUri");
        fromShopDetail = this.getIntent().getBooleanExtra("fromShopDetail", false);
        initViews();

        initBaseTitle("店铺印象");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts here rather than in onCreate, so it runs after the base class has
        // finished its own post-create setup and all views are bound.
        loadShopInfo();
    }

    private void initViews() {
        headView = findViewById(R.id.shop_head_view);
        remarkView = findViewById(R.id.shop_remark_view);
        levelText = findViewById(R.id.tv_shop_level);
        goodsGradeText = findViewById(R.id.tv_goods_grade);
        replyRateText = findViewById(R.id.tv_shop_reply_rate);
        conflictRateText = findViewById(R.id.tv_conflict_rate);
        breakContractRateText = findViewById(R.id.tv_break_contract_rate);
        replyRateLayout = findViewById(R.id.ll_message_replay_rate);
        shopCardLayout = findViewById(R.id.ll_shop_card);
        timeText = findViewById(R.id.tv_time);
        addressText = findViewById(R.id.tv_address);
        descText = findViewById(R.id.tv_desc);
        phoneText = findViewById(R.id.tv_phone);
        shopInfoLayout = findViewById(R.id.ll_shop_info);
        timeLayout = findViewById(R.id.ll_time);
        addressLayout = findViewById(R.id.ll_address);
        phoneLayout = findViewById(R.id.ll_phone);
        levelQuestionIcon = findViewById(R.id.iv_shop_level_question);
        descLayout = findViewById(R.id.ll_desc);
        contactLayout = findViewById(R.id.rl_contact);
        shareLayout = findViewById(R.id.rl_share);
        blacklistLayout = findViewById(R.id.rl_blacklist);
        leftLayout = findViewById(R.id.rl_left);
        rightLayout = findViewById(R.id.rl_right);
        leftText = findViewById(R.id.tv_left);
        blackListText = findViewById(R.id.tv_black_list);
        phoneIcon = findViewById(R.id.iv_phone);
        shopSettingIcon = findViewById(R.id.iv_shop_setting);
        bottomLogo = findViewById(R.id.iv_bottom_logo);
        // Only these four icons get the listener now; the bottom bar buttons are wired in
        // updateActionButtons after shopInfo exists, because their handlers depend on it.
        levelQuestionIcon.setOnClickListener(clickListener);
        phoneIcon.setOnClickListener(clickListener);
        shopSettingIcon.setOnClickListener(clickListener);
        bottomLogo.setOnClickListener(clickListener);
    }

    private void showMessageDialog(String text) {
        // The dialog's title slot is reused as the message body: the placeholder title is replaced
        // with HTML-rendered text and only the cancel button carries a label.
        ChatMenuDialog dialog = new ChatMenuDialog().createWithButtons(mContext, "title", "", "", "我知道了");
        dialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_3bb715));
        dialog.getTitleView().setText(Html.fromHtml(text));
        dialog.show();
    }

    /**
     * Sends "shield" in act to add and an empty act to remove; on success the local flag and
     * button label are flipped to match, so no reload is needed.
     */
    private void updateBlacklist(final boolean isAdd) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userinfoUri", shopUri);
        param.put("act", isAdd ? "shield" : "");
        WPTHttpManager.getInstance().get("/app/v1.0/user/update-black-list-l", param, UpdateBlackModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Any non-zero code is treated as a failure and the server's message is shown in a
                // dialog; the local state is left unchanged.
                if (response.getCode() != 0) {
                    UpdateBlackModel responseModel = (UpdateBlackModel) response.getData();
                    showMessageDialog(responseModel.getMsg());
                } else {
                    // The null guard covers a response that arrives before any shop data has
                    // loaded; in that case nothing is updated.
                    if (shopInfo != null) {
                        shopInfo.setIsInBlackList(isAdd);
                        if (isAdd) {
                            blackListText.setText(getString(R.string.tv_cancel_blacklist));
                        } else {
                            blackListText.setText(getString(R.string.tv_add_blacklist));
                        }

                        // An optional feedback message from the server is shown after a successful
                        // change; an empty one shows nothing.
                        String feedback = ((UpdateBlackModel) response.getData()).getData().getFeedback();
                        if (ObjectUtils.isNotEmpty(feedback)) {
                            showMessageDialog(feedback);
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * Fetches the shop profile and, on code 0, populates every section in a fixed order; any other
     * code only hides the loading indicator and leaves the page empty.
     */
    private void loadShopInfo() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userinfoUri", shopUri);

        showLoading("加载中");
        WPTHttpManager.getInstance().get("/app/v1.0/user/shop", param, ShopInfoNewModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                hideLoading();

                if (response.getCode() == 0) {
                    // The activity may be closing by the time the response arrives; touching views
                    // then is skipped.
                    if (isFinishing())
                        return;
                    ShopInfoNewModel model = (ShopInfoNewModel) response.getData();
                    // shopInfo is assigned before the null check, so a response with no data
                    // leaves it null and every update is skipped.
                    shopInfo = model.getData();
                    if (shopInfo != null) {
                        updateShopHead();
                        updateRemarks();
                        updateRates();
                        // addTags appends cards to shopCardLayout without clearing it, so calling
                        // this sequence twice would duplicate the cards.
                        addTags();
                        updateShopInfo();
                        updateActionButtons();

                        // The share link is rewritten so its "fuu" query parameter carries the
                        // current user's login key before the share bean is handed to the base
                        // class.
                        if (ObjectUtils.isNotEmpty(shopInfo.getHtml())) {
                            String link = shopInfo.getHtml().getShare().getLink();
                            link = CommonUtils.replaceQueryParam(link, "fuu", WPTUserInfo.getInstance().getLogin_uri());
                            shopInfo.getHtml().getShare().setLink(link);
                            setShareBean(shopInfo.getHtml());
                        }
                    }
                }
            }
        });
    }

    /**
     * Follows when isFollow is true ("attention" in act) and unfollows with an empty act; the
     * button is only updated once the server answers.
     */
    private void updateFollow(final boolean isFollow) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userinfoUri", shopUri);
        param.put("saleUri", "");
        param.put("act", isFollow ? "attention" : "");

        WPTHttpManager.getInstance().post("/app/v1.0/user/to-attention-l", param, CommonModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // The response code is the body's code, so only the transport failures (-1, -2)
                // stop here; 201 and the other codes are told apart below.
                if (response.getCode() < 0) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                CommonModel commonModel = (CommonModel) response.getData();
                // Code 201 is taken as the shop already being followed, so the button shows the
                // followed state whatever was asked.
                if (commonModel.getCode() == 201) {
                    updateFollowButton(true);
                } else if (commonModel.getCode() != 0) {
                    ToastHelper.showToast(MyApp.getInstance(), commonModel.getMsg());
                } else {
                    // On success the button takes the state that was requested, which also rebinds
                    // its click action.
                    updateFollowButton(isFollow);
                }
            }
        });
    }

    private void showShopLevelInfo() {
        // Does nothing until data has loaded or when the level image URL is empty.
        if (shopInfo != null && !ObjectUtils.isEmpty(shopInfo.getImg())) {
            new ImageDialog().showImageUrl(mContext, shopInfo.getImg()).show();
        }
    }

    /**
     * Sets the left button's text, icon and click action together; each call replaces the previous
     * listener, so the button always acts on its current state.
     */
    private void updateFollowButton(boolean isFollow) {
        if (isFollow) {
            leftText.setText("已关注");
            leftText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.shop_followed), null, null, null);
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickHelper.debounceClick(v);
                    // A followed shop asks for confirmation before unfollowing, while following
                    // happens directly once the user is logged in.
                    showUnfollowDialog();
                }
            });
        } else {
            leftText.setText("关注卖家");
            leftText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.add_follow), null, null, null);
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickHelper.debounceClick(v);
                    WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            updateFollow(true);
                        }
                    });
                }
            });
        }
    }

    private void showBlacklistDialog() {
        // The first button is created with a placeholder label and given the current blacklist
        // button's text below, so it reads as add or remove to match the shop's state.
        final ChatMenuDialog dialog = new ChatMenuDialog().createWithButtons(mContext, "", "firstStr", "查看我的黑名单用户", "取消");
        dialog.getFirstView().setTextColor(ContextCompat.getColor(mContext, R.color.color_e01f0b));
        dialog.setListener(new DialogClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog, int which) {
                // Index 1 toggles the blacklist using the stored flag and index 2 opens the user's
                // blacklist page; other indexes, such as cancel, do nothing here.
                if (1 == which) {
                    dialog.dismiss();
                    updateBlacklist(!shopInfo.isIsInBlackList());
                } else if (2 == which) {
                    dialog.dismiss();
                    WebNavigator.getInstance().open(mContext, UrlConfig.blacklistUrl);
                }
            }
        });
        String blackListStr = blackListText.getText().toString();
        dialog.getFirstView().setText(blackListStr);
        dialog.show();
    }

    /**
     * One listener shared by several views, dispatched on view id; each click is first passed to
     * the debounce helper.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickHelper.debounceClick(v);
            switch (v.getId()) {
                case R.id.iv_phone:
                    // Dials whatever text the phone row shows; if the row was hidden for an empty
                    // number, the text is whatever it held before.
                    String phone = phoneText.getText().toString().trim();
                    CommonUtils.dialPhone(mContext, phone);
                    break;
                case R.id.iv_shop_setting:
                    WebNavigator.getInstance().open(mContext, UrlConfig.sellerSettingsUrl);
                    break;
                // Only reached for the shop's owner, because a visitor's left button gets its own
                // follow listener from updateFollowButton.
                case R.id.rl_left:
                    WebNavigator.getInstance().open(mContext, UrlConfig.posterUrl);
                    break;
                case R.id.rl_right:
                    // Coming from the details screen, finishing returns to it instead of opening a
                    // second copy; with no shop key the page also just closes.
                    if (ObjectUtils.isNotEmpty(shopUri) && !fromShopDetail) {
                        ShopDetailsActivity.start(mContext, shopUri);
                    } else {
                        finish();
                    }
                    break;
                case R.id.iv_shop_level_question:
                    showShopLevelInfo();
                    break;
                case R.id.rl_contact:
                    BottomTabHelper.contactSeller2ChatActivity(mContext, shopUri);
                    break;
                case R.id.rl_share:
                    startShare();
                    break;
                case R.id.rl_blacklist:
                    // Blacklist changes need a logged-in user; the dialog opens only after login
                    // succeeds.
                    WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            showBlacklistDialog();
                        }
                    });
                    break;
                case R.id.iv_bottom_logo:
                    // extraA is set before open, which is expected to consume it for this URL.
                    UrlConfig.extraA = "r=wptBottomSupport";
                    WebNavigator.getInstance().open(mContext, UrlConfig.conduciveUrl);
                    break;
                default:
                    break;
            }

        }
    };

    private void showUnfollowDialog() {
        ChatMenuDialog dialog = new ChatMenuDialog();
        // The first view is disabled and styled as plain grey text, so it works as the message;
        // the second view is the confirm action.
        dialog.createWithButtons(this, "", "取消关注后，将无法在关注中查看 TA 的店铺动态", "取消关注", "我再想想");
        dialog.getFirstView().setEnabled(false);
        dialog.getFirstView().setTextSize(14);
        dialog.getFirstView().setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
        dialog.getSecondView().setTextColor(ContextCompat.getColor(mContext, R.color.color_df1f0a));

        dialog.setListener(new DialogClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog, int which) {
                switch (which) {
                    // Only the confirm button (index 2) unfollows; the other button just closes
                    // the dialog.
                    case 2:
                        updateFollow(false);
                        break;
                    default:
                        break;
                }
            }
        });

        dialog.show();
    }

    /**
     * The whole info block is hidden when all five fields are empty; otherwise each empty field
     * hides only its own row.
     */
    private void updateShopInfo() {
        boolean isEmpty = ObjectUtils.isEmpty(shopInfo.getCTime()) && ObjectUtils.isEmpty(shopInfo.getProvince())
                && ObjectUtils.isEmpty(shopInfo.getCity()) && ObjectUtils.isEmpty(shopInfo.getShopIntroduce())
                && ObjectUtils.isEmpty(shopInfo.getTelephone());
        if (isEmpty) {
            shopInfoLayout.setVisibility(View.GONE);
            return;
        }

        if (ObjectUtils.isEmpty(shopInfo.getCTime())) {
            timeLayout.setVisibility(View.GONE);
        } else {
            timeText.setText(shopInfo.getCTime());
        }

        if (ObjectUtils.isEmpty(shopInfo.getProvince()) && ObjectUtils.isEmpty(shopInfo.getCity())) {
            addressLayout.setVisibility(View.GONE);
        } else {
            // Province and city are joined with two spaces; the row is kept when either one of
            // them is present.
            addressText.setText(String.format("%s  %s", shopInfo.getProvince(), shopInfo.getCity()));
        }

        if (ObjectUtils.isEmpty(shopInfo.getShopIntroduce())) {
            descLayout.setVisibility(View.GONE);
        } else {
            descText.setText(shopInfo.getShopIntroduce());
        }

        if (ObjectUtils.isEmpty(shopInfo.getTelephone())) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneText.setText(shopInfo.getTelephone());
        }
    }

    /**
     * Builds the card list in a fixed order: owner-only prompts for verification and deposit, the
     * server's tags, the recommendation cards, the deposit amount, food licence, and then company
     * or personal verification.
     */
    private void addTags() {
        // The verification prompt is shown only to the shop's owner while the shop is unverified,
        // and it links to the verification page.
        if (!isVerified() && isSelf()) {
            ShopCardView cardView = new ShopCardView(this, null, R.mipmap.realname_verify, "实名认证", "认证后享受8大特权。");
            cardView.showArrow();
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickHelper.debounceClick(v);
                    WebNavigator.getInstance().open(mContext, UrlConfig.myVerifyUrl);
                }
            });
            shopCardLayout.addView(cardView);
        }

        if (!hasBail() && isSelf()) {
            ShopCardView bailCardView = new ShopCardView(this, null, R.mipmap.shop_deposit, "消费者保障服务保证金", "缴纳后增加店铺曝光率。");
            bailCardView.showArrow();
            bailCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickHelper.debounceClick(v);
                    WebNavigator.getInstance().open(mContext, UrlConfig.bailUrl);
                }
            });
            shopCardLayout.addView(bailCardView);
        }

        // Server tags use their own icon URL and pass 0 as the resource id, unlike the fixed
        // cards, which pass a null URL and a local icon.
        for (ShopInfoNewModel.DataBean.TagListBean tagListBean: shopInfo.getTagList()) {
            ShopCardView cardView = new ShopCardView(this, tagListBean.getIcon(), 0, tagListBean.getTagName(), tagListBean.getContent());
            shopCardLayout.addView(cardView);
        }
        // When doorHeadBoth is "both" this card and the next one both appear, although the header
        // shows only one of the two labels.
        if (isRecommended()) {
            ShopCardView recommendedView = new ShopCardView(this, null, R.mipmap.selected_store, "精选店铺", "该商家为平台精选商家，商家承诺拍品臻选品质，严格品控，售后无忧。");
            shopCardLayout.addView(recommendedView);
        }

        if (isGoodShop()) {
            ShopCardView recommendedView = new ShopCardView(this, null, R.mipmap.good_store, "优选好店", "该商家为平台优选好店，商家承诺拍品保真保质，保障售后。");
            shopCardLayout.addView(recommendedView);
        }

        if (hasBail()) {
            // Example: a deposit of 25000 is formatted as "2.5万", so the sentence contains
            // "…缴纳2.5万元…".
            String bail = "该商家已缴纳" + formatCount(shopInfo.getBail()) + "元消费者保障服务保证金，交易由集珍阁提供资金担保，货款在买家确认收货后结算给商家。";
            // highlight the bail amount between "纳" and "元"
            int start = bail.indexOf("纳") + 1;
            int end = bail.indexOf("元");
            SpannableString spannableString = new SpannableString(bail);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_861215)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ShopCardView bailCardView = new ShopCardView(this, null, R.mipmap.shop_deposit, "消费者保障服务保证金", spannableString);
            shopCardLayout.addView(bailCardView);
        }

        if (hasFoodLicense()) {
            ShopCardView foodLicenseView = new ShopCardView(this, null, R.mipmap.food_license, "食品流通许可证", "该商家已通过食品流通许可证审核。");
            foodLicenseView.showArrow();
            foodLicenseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickHelper.debounceClick(v);
                    // The licence page opens only for a business-verified shop with a non-empty
                    // token and status 3, and only for a logged-in user; otherwise the tap does
                    // nothing.
                    if (shopInfo != null && shopInfo.isIsVerify() && "business".equals(shopInfo.getVerifyType()) && WPTUserInfo.getInstance().isLogin() && ObjectUtils.isNotEmpty(shopInfo.getToken()) && 3 == shopInfo.getStatus()) {
                        String url = AppConfig.baseUrl + "/user/businessLicence/" + shopUri + "?token=" + shopInfo.getToken();
                        WebNavigator.getInstance().open(mContext, url);
                    }
                }
            });
            shopCardLayout.addView(foodLicenseView);
        }

        if (isVerified() && isBusinessVerified()) {
            ShopCardView companyView = new ShopCardView(this, null, R.mipmap.company_verify, "企业认证", "该商家已通过企业认证，社会统一信用代码已在集珍阁备案。");
            companyView.showArrow();
            companyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickHelper.debounceClick(v);
                    // Same condition and target URL as the food licence card, so both cards lead
                    // to the one licence page.
                    if (shopInfo != null && shopInfo.isIsVerify() && "business".equals(shopInfo.getVerifyType()) && WPTUserInfo.getInstance().isLogin() && ObjectUtils.isNotEmpty(shopInfo.getToken()) && 3 == shopInfo.getStatus()) {
                        String url = AppConfig.baseUrl + "/user/businessLicence/" + shopUri + "?token=" + shopInfo.getToken();
                        WebNavigator.getInstance().open(mContext, url);
                    }
                }
            });
            shopCardLayout.addView(companyView);
        }

        if (isVerified() && isPersonalVerified()) {
            ShopCardView personalView = new ShopCardView(this, null, R.mipmap.personal_verify, "个人认证", "该商家已通过个人认证，身份信息已在集珍阁备案。");
            shopCardLayout.addView(personalView);
        }
        // Hides the divider under the final card; getChildAt returns null when no card was added,
        // which the null check covers.
        ShopCardView last = ((ShopCardView) shopCardLayout.getChildAt(shopCardLayout.getChildCount() - 1));
        if (null != last) {
            last.hideDivider();
        }
    }

    /**
     * Values of 10000 and up are shown in units of ten thousand with one decimal: 25000 gives
     * "2.5万" and 12345 gives "1.2万". Smaller values use Double's own string form, so 500 becomes
     * "500.0".
     */
    private String formatCount(double count) {
        if (count >= 10000) {
            return new DecimalFormat("0.0万").format(((float) count) / 10000);
        }
        return "" + count;
    }

    // toggles a rate between its integer form and two decimal places on each click
    private class RateClickListener implements View.OnClickListener {
        private String rateText;
        private boolean showPercent;

        RateClickListener(String text) {
            rateText = text;
            showPercent = true;
        }

        private NumberFormat numberFormat = new DecimalFormat("0.00");

        @Override
        public void onClick(View v) {
            try {
                TextView textView = (TextView) v;
                if (!showPercent) {
                    textView.setText(String.format("%d%%", (int) Double.parseDouble(rateText)));
                } else {
                    textView.setText(String.format("%s%%", numberFormat.format(Double.parseDouble(rateText))));
                }

                showPercent = !showPercent;
            } catch (Exception e) {
                // If the stored text fails to parse, the exception is logged and neither the text
                // nor the toggle flag changes.
                e.printStackTrace();
            }
        }
    }

    private void updateRates() {
        // The level is prefixed with "V", and a missing goods rating shows as "0".
        levelText.setText(String.format("V%d", shopInfo.getSellerLevel()));
        goodsGradeText.setText(String.format("%s分", ObjectUtils.isEmpty(shopInfo.getRate()) ? "0" : shopInfo.getRate()));

        replyRateLayout.setVisibility(ObjectUtils.isEmpty(shopInfo.getReplyRate()) ? View.GONE : View.VISIBLE);
        if (ObjectUtils.isNotEmpty(shopInfo.getReplyRate())) {
            // The initial display truncates the value to an integer: "97.6" becomes "97%". The row
            // is hidden entirely when there is no reply rate.
            replyRateText.setText(String.format("%s%%", (int) Double.parseDouble(shopInfo.getReplyRate())));
            replyRateText.setOnClickListener(new RateClickListener(shopInfo.getReplyRate()));
        }

        String disputeRate = shopInfo.getSellDisputeRate();
        if (ObjectUtils.isNotEmpty(disputeRate)) {
            // When isDisputeTwo is true the last character is dropped before parsing, and the same
            // trimmed string goes to the toggle listener, so both views show the same number;
            // "12.5" without the flag shows as "12%".
            conflictRateText.setText(String.format("%d%%", (int) Double.parseDouble(shopInfo.isDisputeTwo() ? disputeRate.substring(0, disputeRate.length() - 1) : disputeRate)));
            conflictRateText.setOnClickListener(new RateClickListener(shopInfo.isDisputeTwo() ? disputeRate.substring(0, disputeRate.length() - 1) : disputeRate));
        }
        String faultRate = shopInfo.getSellFaultRate();
        if (ObjectUtils.isNotEmpty(faultRate)) {
            // Same handling as the dispute rate, with isFaultTwo choosing whether the final
            // character is removed.
            breakContractRateText.setText(String.format("%d%%", (int) Double.parseDouble(shopInfo.isFaultTwo() ? faultRate.substring(0, faultRate.length() - 1) : faultRate)));
            breakContractRateText.setOnClickListener(new RateClickListener(shopInfo.isFaultTwo() ? faultRate.substring(0, faultRate.length() - 1) : faultRate));
        }
    }

    private void updateShopHead() {
        // The server tag list is copied, so the header's extra labels are not added to shopInfo's
        // own list, which addTags reads as well.
        List<ShopInfoNewModel.DataBean.TagListBean> list = new ArrayList<>();
        list.addAll(shopInfo.getTagList());
        // The header takes only one of the two recommendation labels, and "recommend" wins when
        // both apply.
        if (isRecommended()) {
            list.add(new ShopInfoNewModel.DataBean.TagListBean("精选店铺", "", ""));
        } else if (isGoodShop()) {
            list.add(new ShopInfoNewModel.DataBean.TagListBean("优选好店", "", ""));
        }

        if (hasFoodLicense()) {
            list.add(new ShopInfoNewModel.DataBean.TagListBean("食品许可", "", ""));
        }
        // An unverified shop gets the "未认证" label. A verified shop that is not a business is
        // labelled personal whatever its verifyType says.
        if (isVerified()) {
            if (isBusinessVerified()) {
                list.add(new ShopInfoNewModel.DataBean.TagListBean("企业认证", "", ""));
            } else {
                list.add(new ShopInfoNewModel.DataBean.TagListBean("个人认证", "", ""));
            }
        } else {
            list.add(new ShopInfoNewModel.DataBean.TagListBean("未认证", "", ""));
        }
        headView.setShopLabels(list);

        int level = shopInfo.getSellerLevel();
        headView.setShopLevel(level);
        headView.setShopName(shopInfo.getNickname());
        headView.loadShopImage(shopInfo.getHeadimgurl(), mContext);
    }

    private void updateRemarks() {
        // The remarks view is shown only when the server sent at least one remark tag.
        if (ObjectUtils.isNotEmpty(shopInfo.getUserRateTagList())) {
            List<ShopInfoNewModel.DataBean.RemarkListBean> list = shopInfo.getUserRateTagList();
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setRemarks(list);
        } else {
            remarkView.setVisibility(View.GONE);
        }
    }

    private void updateActionButtons() {
        // Visitors get the follow button. The owner gets a shop-card button bound to the shared
        // listener, whose rl_left case opens the poster page.
        if (!isSelf()) {
            updateFollowButton(shopInfo.isIsAttention());
        } else {
            leftText.setText("店铺名片");
            leftText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.shop_card), null, null, null);
            leftLayout.setOnClickListener(clickListener);
        }

        // The label set here is what showBlacklistDialog later copies onto its first button.
        blackListText.setText(shopInfo.isIsInBlackList() ? getString(R.string.tv_cancel_blacklist) : getString(R.string.tv_add_blacklist));

        contactLayout.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        blacklistLayout.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        // Shop settings appear only to the owner when not logged in on a sub-account. Contact,
        // blacklist and phone are hidden from the owner.
        shopSettingIcon.setVisibility(isSelf() && !WPTUserInfo.getInstance().isSubAccount() ? View.VISIBLE : View.GONE);
        phoneIcon.setVisibility(isSelf() ? View.GONE : View.VISIBLE);

        // These listeners are attached only after data has loaded, so taps on these buttons do
        // nothing before then.
        rightLayout.setOnClickListener(clickListener);
        contactLayout.setOnClickListener(clickListener);
        blacklistLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
    }

    private boolean isBusinessVerified() {
        return "business".equals(shopInfo.getVerifyType());
    }

    private boolean isPersonalVerified() {
        return "individual".equals(shopInfo.getVerifyType());
    }

    /**
     * Treats any exception from reading the deposit as having no deposit; a value of 0 or below
     * also counts as none.
     */
    private boolean hasBail() {
        try {
            return shopInfo.getBail() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isSelf() {
        return shopInfo.isIsSelf();
    }

    private boolean isVerified() {
        return shopInfo.isIsVerify();
    }

    private boolean hasFoodLicense() {
        return !ObjectUtils.isEmpty(shopInfo.getVerifyBusinessFood());
    }

    private boolean isRecommended() {
        // A "both" value in doorHeadBoth makes this and isGoodShop true together, whatever
        // doorHead holds.
        return "recommend".equals(shopInfo.getDoorHead()) || "both".equals(shopInfo.getDoorHeadBoth());
    }

    private boolean isGoodShop() {
        return "goodshop".equals(shopInfo.getDoorHead()) || "both".equals(shopInfo.getDoorHeadBoth());
    }
}
