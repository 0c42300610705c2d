/*
 * Shows a shop's profile page (name, level, rating, verification, deposit, fans, contact, address,
 * intro, rate grid) for the shop whose uri arrives in the launching intent. onCreate binds the
 * views and prepares the rate grid, and onStart calls loadShopInfo every time the screen becomes
 * visible. The server callback stores the result in shopInfo, replaces shopUri with the server's
 * uri and fills every view. Click handlers, the follow and blacklist requests and the dialogs all
 * read these two fields, so before the first response most actions do nothing or treat the shop as
 * someone else's. Whether the viewer owns the shop (isSelfShop) decides which rows show arrows,
 * buttons and editing entry points.
 */
package com.brabenor.wpt.wptnative.module.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.statusbar.util.StatusBarUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.brabenor.wpt.wptnative.model.UserShopInfoModel;
import com.brabenor.wpt.wptnative.module.mine.adapter.RateInfoAdapter;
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

/**
 * Holds the two pieces of state the whole page shares, shopUri and shopInfo, plus lazily built
 * dialogs that are reused for the life of the activity.
 */
public class ShopInfoActivity extends BaseShareActivity {

    @BindView(R.id.iv_top_title)
    TextView ivTopTitle;
    @BindView(R.id.btn_attention)
    Button btnAttention;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.iv_rateTrend)
    ImageView ivRateTrend;
    @BindView(R.id.img_doorHead)
    ImageView imgDoorHead;
    @BindView(R.id.tv_doorHead)
    TextView tvDoorHead;
    @BindView(R.id.iv_verified)
    ImageView ivVerified;
    @BindView(R.id.tv_verified)
    TextView tvVerified;
    @BindView(R.id.iv_certificate)
    ImageView ivCertificate;
    @BindView(R.id.tv_authentication_status)
    TextView tvAuthenticationStatus;
    @BindView(R.id.iv_authentication)
    ImageView ivAuthentication;
    @BindView(R.id.tv_authentication)
    TextView tvAuthentication;
    @BindView(R.id.iv_deposit_arrow)
    ImageView ivDepositArrow;
    @BindView(R.id.tv_deposit_status)
    TextView tvDepositStatus;
    @BindView(R.id.tv_point_value)
    TextView tvPointValue;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.iv_fans_arrow)
    ImageView ivFansArrow;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.ll_shop_setting)
    LinearLayout llShopSetting;
    @BindView(R.id.ib_admin)
    ImageButton ibAdmin;

    /**
     * Created once in initRateList and given a new list of three or four rows at the end of each
     * successful load.
     */
    private RateInfoAdapter rateAdapter;
    @BindView(R.id.rv_shop_rate)
    RecyclerView rvShopRate;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_shop_desc)
    LinearLayout llShopDesc;
    @BindView(R.id.iv_desc_arrow)
    ImageView ivDescArrow;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.ll_shop_addr)
    LinearLayout llShopAddr;
    @BindView(R.id.ll_appraise)
    LinearLayout llAppraise;
    @BindView(R.id.tv_black_tips)
    TextView tvBlackTips;
    @BindView(R.id.ll_add_blacklist)
    LinearLayout llAddBlacklist;

    /**
     * Starts as the intent extra "shopUri", then is overwritten with shopInfo.getUri() after each
     * load; it is sent as userinfoUri in every request and appended to several page URLs.
     */
    private String shopUri;
    /**
     * Null until the first load returns data, which is why the click handlers check it before use;
     * the follow and blacklist callbacks also update its flags in place so later clicks see the
     * new state without a reload.
     */
    private UserShopInfoModel.DataBean shopInfo;

    /**
     * Each dialog is built on first use and kept, so its listener and fixed texts are set only
     * once.
     */
    private ChatMenuDialog messageDialog, blacklistDialog, unfollowDialog;
    /**
     * Built with the explanation image URL from the first click only; later reloads do not change
     * the image it shows.
     */
    private ImageDialog pointDialog;

    /**
     * Convenience form that launches with fromShopDetail set to false.
     */
    public static void start(Context context, String shopUri) {
        start(context, shopUri, false);
    }

    /**
     * Puts "shopUri" and "fromShopDetail" into the intent and starts ShopInfoNewActivity; of these
     * extras, only "shopUri" is read in this class.
     */
    public static void start(Context context, String shopUri, boolean isFromShopDetail) {
        Intent intent = new Intent(context, ShopInfoNewActivity.class);
        intent.putExtra("shopUri", shopUri);
        intent.putExtra("fromShopDetail", isFromShopDetail);
        context.startActivity(intent);
    }

    @Override
    protected String getPageRoute() {
        // The route comes from the shared WPTHrefBean singleton's route bean.
        return WPTHrefBean.getInstance().getRouteBean().getSellerInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));

        // Must run after setContentView so the bound views exist, and before initRateList, which
        // uses rvShopRate.
        ButterKnife.bind(this);

        initRateList();

        // This value is the key for the first request in onStart; an empty value is still passed
        // on to loadShopInfo.
        shopUri = getIntent().getStringExtra("shopUri");
        if (ObjectUtils.isEmpty(shopUri)) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loading here rather than in onCreate refetches the shop each time the activity becomes
        // visible again, so changes made in other activities opened from this page (bail,
        // verification, fans) appear on return.
        loadShopInfo();
    }

    @OnClick({R.id.iv_top_back, R.id.iv_head, R.id.btn_attention, R.id.ll_shop_setting, R.id.ib_admin,
            R.id.iv_point_explain, R.id.ll_enter_shop, R.id.ll_shop_certificate, R.id.iv_certificate,
            R.id.ll_shop_deposit, R.id.ll_fans_num, R.id.iv_message, R.id.iv_phone,
            R.id.ll_shop_desc, R.id.iv_top_more, R.id.ll_shop_share, R.id.ll_appraise, R.id.ll_add_blacklist
    })
    public void onViewClicked(View view) {
        // Several branches act only for the owner (verify, deposit, fans) because the same rows
        // are shown as plain information to other viewers.
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.iv_top_more:
                startShare();
                break;

            case R.id.ib_admin:
                // The admin page address is the app base URL plus a fixed path plus the current
                // shopUri.
                WebNavigator.getInstance().open(mContext, AppConfig.baseUrl + "/dashboard/user/userInfo/" + shopUri);
                break;
            case R.id.iv_head:
                if (null != shopInfo) {
                    String headImgUrl = shopInfo.getHeadimgurl();
                    if (ObjectUtils.isNotEmpty(headImgUrl)) {
                        //裁剪不用的, [0, @/w/部分]
                        if (headImgUrl.contains("/w/")) {
                            headImgUrl = headImgUrl.split("/w/")[0];
                        }
                        // Opens the zoom viewer at index 0 with this single image.
                        VpZoomActivity.start(mContext, 0, headImgUrl);
                    }
                }

                break;
            case R.id.btn_attention:
                if (null != shopInfo) {
                    // When already following, the confirm dialog handles unfollowing and break
                    // skips the direct call; otherwise the negation is true, so this path only
                    // ever sends a follow request.
                    if(shopInfo.isIsAttention()) {
                        //取消关注的confirm
                        showUnfollowDialog();
                        break;
                    }
                    toggleAttention(!shopInfo.isIsAttention());
                }
                break;
            case R.id.ll_shop_setting:
                WebNavigator.getInstance().open(mContext, UrlConfig.sellerSettingsUrl);
                break;
            case R.id.iv_point_explain:
                showPointExplain();
                break;
            case R.id.ll_enter_shop:
                if (ObjectUtils.isNotEmpty(shopUri)) {
                    ShopDetailsActivity.start(mContext, shopUri);
                }
                break;
            case R.id.ll_shop_certificate:
                //个人
                if (null != shopInfo && !shopInfo.isIsVerify()) {
                    // Only the owner of an unverified shop is sent to the verification page; for
                    // other viewers the row does nothing.
                    if (isSelfShop()) {
                        WebNavigator.getInstance().open(mContext, UrlConfig.myVerifyUrl);
                    }
                }
                break;
            case R.id.iv_certificate:
                //企业
                if (null != shopInfo && shopInfo.isIsVerify() && "business".equals(shopInfo.getVerifyType())) {
                    // Requires a logged-in viewer, a non-empty token and status equal to 3 before
                    // opening the licence page.
                    if (WPTUserInfo.getInstance().isLogin() && ObjectUtils.isNotEmpty(shopInfo.getToken()) && 3 == shopInfo.getStatus()) {
                        // The token is passed as a query parameter on the licence URL built from
                        // shopUri.
                        String businessUrl = AppConfig.baseUrl + "/user/businessLicence/" + shopUri + "?token=" + shopInfo.getToken();
                        WebNavigator.getInstance().open(mContext, businessUrl);
                    }
                }

                break;
            case R.id.ll_shop_deposit:
                double depositVal = 0;
                // Any parse failure, including a null bail or a null shopInfo, is caught and
                // leaves depositVal at 0, so the deposit is then treated as unpaid.
                try {
                    depositVal = Double.parseDouble(shopInfo.getBail());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the owner of a shop with no deposit is sent to the bail page; a paid
                // deposit or another viewer makes the row inert.
                if (depositVal <= 0) {
                    if (isSelfShop()) {
                        WebNavigator.getInstance().open(mContext, UrlConfig.bailUrl);
                    }
                }
                break;
            case R.id.ll_fans_num:
                if (isSelfShop()) {
                    WebNavigator.getInstance().open(mContext, UrlConfig.fansUrl);
                }
                break;
            case R.id.iv_message:
                if (ObjectUtils.isNotEmpty(shopUri)) {
                    // The chat screen opens only after ensureLogin reports success, and receives
                    // shopUri under the key "shopId".
                    WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            intent.putExtra("shopId", shopUri);
                            startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.iv_phone:
                // Reads the number from the displayed text rather than shopInfo, which
                // loadShopInfo sets to an empty string when the shop has no telephone.
                String userPhoneNum = tvPhoneNum.getText().toString().trim();
                CommonUtils.dialPhone(mContext, userPhoneNum);
                break;
            case R.id.ll_shop_desc:
                // A text spread over more than one line is collapsed to a single line with the
                // arrow shown; a single line is expanded and the arrow hidden, so repeated taps
                // alternate between the two states.
                if (tvDesc.getLineCount() > 1) {
                    ivDescArrow.setVisibility(View.VISIBLE);
                    tvDesc.setSingleLine(true);
                } else {
                    ivDescArrow.setVisibility(View.INVISIBLE);
                    tvDesc.setSingleLine(false);
                }
                break;

            case R.id.ll_shop_share:
                startShare(null);
                break;

            case R.id.ll_appraise:
                // The rating page URL is the rate prefix followed by the current shopUri.
                WebNavigator.getInstance().open(mContext, UrlConfig.userRatePrefix + shopUri);
                break;

            case R.id.ll_add_blacklist:
                showBlacklistDialog();
                break;
        }
    }

    /**
     * Requests the shop by userinfoUri and fills the page in the callback; a non-zero transport
     * code leaves the page and shopInfo unchanged.
     */
    private void loadShopInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userinfoUri", shopUri);
        WPTHttpManager.getInstance().get("/app/v1.0/user/shop", params, UserShopInfoModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                if (httpResponse.getCode() == 0) {
                    UserShopInfoModel dataModel = (UserShopInfoModel) httpResponse.getData();
                    // A non-zero business code only shows the server message as a toast; the data
                    // part is still read and used below.
                    if (dataModel.getCode() != 0) {
                        ToastUtils.showShort(dataModel.getMsg());
                    }
                    shopInfo = dataModel.getData();

                    // Nothing below runs when the response carries no shop data, so views keep
                    // whatever the previous load set.
                    if (ObjectUtils.isNotEmpty(shopInfo)) {

                        // The owner sees the settings entry instead of the follow button, since
                        // following oneself is not offered.
                        if (isSelfShop()) {
                            llShopSetting.setVisibility(View.VISIBLE);
                            btnAttention.setVisibility(View.GONE);
                        } else {
                            llShopSetting.setVisibility(View.GONE);
                            btnAttention.setVisibility(View.VISIBLE);
                        }

                        //不管是自己还是他人，只要是admin，都有该图标
                        if (shopInfo.isAdmin()) {
                            ibAdmin.setVisibility(View.VISIBLE);
                            llAppraise.setVisibility(View.VISIBLE);
                        } else {
                            ibAdmin.setVisibility(View.GONE);
                            llAppraise.setVisibility(View.GONE);
                        }

                        // From here on shopUri is the server's value, so follow, blacklist, chat
                        // and link actions use it rather than the launching extra.
                        shopUri = shopInfo.getUri();

                        //update the share bean
                        if(ObjectUtils.isNotEmpty(shopInfo.getHtml())) {
                            //share链接加上当前用户的uri
                            String targetUrl = shopInfo.getHtml().getShare().getLink();
                            // Passes the share link, the key "fuu" and the viewer's login uri to
                            // CommonUtils.replaceQueryParam and writes the result back into the
                            // share object before handing it to setShareBean.
                            final String fuuQueryKey = "fuu";
                            String fuuValue = WPTUserInfo.getInstance().getLogin_uri();
                            targetUrl = CommonUtils.replaceQueryParam(targetUrl, fuuQueryKey, fuuValue);
                            shopInfo.getHtml().getShare().setLink(targetUrl);

                            setShareBean(shopInfo.getHtml());
                        }
                        // Sets the button style from the server's follow flag so a reload
                        // overrides any earlier local toggle.
                        updateAttentionButton(shopInfo.isIsAttention());

                        if (ObjectUtils.isNotEmpty(shopInfo.getHeadimgurl())) {
                            ImageLoadUtils.loadImage(mContext, shopInfo.getHeadimgurl(), ivHead);
                        }
                        // The page title wraps the nickname in 『』 brackets before the fixed
                        // suffix.
                        ivTopTitle.setText("『" + shopInfo.getNickname() + "』的店铺信息");

                        tvShopName.setText(shopInfo.getNickname() + "");
                        int level = shopInfo.getSellerLevel();
                        // The level icon is chosen by CommonUtils from the numeric seller level.
                        CommonUtils.setLevelIcon(ivVip, level);

                        // Appends "分" to the rate string; the trend icon appears only when the
                        // server marks the rate as rising.
                        tvScore.setText(shopInfo.getRate() + "分");
                        if (shopInfo.isIsUp()) {
                            ivRateTrend.setVisibility(View.VISIBLE);
                        } else {
                            ivRateTrend.setVisibility(View.GONE);
                        }
                        String doorHead = shopInfo.getDoorHead();
                        // Only "recommend" and "goodshop" get a badge image and label; any other
                        // value, including null, hides both views.
                        if ("recommend".equals(doorHead)) {
                            imgDoorHead.setImageResource(R.mipmap.doorhead_recommend);
                            tvDoorHead.setText("精选");
                            imgDoorHead.setVisibility(View.VISIBLE);
                            tvDoorHead.setVisibility(View.VISIBLE);
                        } else if ("goodshop".equals(doorHead)) {
                            imgDoorHead.setImageResource(R.mipmap.doorhead_goodshop);
                            tvDoorHead.setText("优店");
                            imgDoorHead.setVisibility(View.VISIBLE);
                            tvDoorHead.setVisibility(View.VISIBLE);
                        } else {
                            imgDoorHead.setVisibility(View.GONE);
                            tvDoorHead.setVisibility(View.GONE);
                        }

                        // A verified shop shows the business or personal certificate icon by
                        // verifyType; an unverified shop hides it except for the owner, who gets
                        // an arrow matching the verify entry in the click handler.
                        if (shopInfo.isIsVerify()) {
                            ivVerified.setImageResource(R.mipmap.shop_verified);
                            tvVerified.setText("已认证");

                            ivCertificate.setVisibility(View.VISIBLE);
                            if ("business".equals(shopInfo.getVerifyType())) {
                                tvAuthenticationStatus.setText("已通过企业认证");
                                ivCertificate.setImageResource(R.mipmap.auth_business_icon);
                            } else {
                                tvAuthenticationStatus.setText("已通过个人认证");
                                ivCertificate.setImageResource(R.mipmap.auth_certificate);
                            }

                        } else {
                            ivVerified.setImageResource(R.mipmap.shop_verified_f);
                            tvVerified.setText("未认证");

                            ivCertificate.setVisibility(View.GONE);
                            tvAuthenticationStatus.setText("未通过实名认证");
                            if (isSelfShop()) {
                                ivCertificate.setVisibility(View.VISIBLE);
                                ivCertificate.setImageResource(R.mipmap.arrow_right_find);
                            }
                        }

                        double depositVal = 0;
                        // Same parsing rule as the deposit click: a missing or unparsable bail
                        // counts as 0, i.e. unpaid.
                        try {
                            depositVal = Double.parseDouble(shopInfo.getBail());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (depositVal > 0) {
                            ivDepositArrow.setVisibility(View.GONE);
                            // The double is turned into text before formatting, e.g. 5000 becomes
                            // "5000.0", which is then passed to formatNumberWithComma.
                            tvAuthentication.setText(CommonUtils.formatNumberWithComma(depositVal + "") + "元");
                            ivAuthentication.setImageResource(R.mipmap.shop_bail);
                            tvDepositStatus.setText("已缴纳 " + CommonUtils.formatNumberWithComma(depositVal + "") + " 元");

                        } else {
                            // The deposit arrow is hidden first and shown again only for the
                            // owner, matching the rule that only the owner can open the bail page.
                            ivDepositArrow.setVisibility(View.GONE);
                            tvAuthentication.setText("未缴纳");
                            ivAuthentication.setImageResource(R.mipmap.shop_bail_f);
                            tvDepositStatus.setText("未缴纳保证金");
                            if (isSelfShop()) {
                                ivDepositArrow.setVisibility(View.VISIBLE);
                            }

                        }

                        // Score and fan count are shown as returned, turned into text by string
                        // concatenation.
                        tvPointValue.setText(shopInfo.getSellerLevelScores() + "");
                        tvFansNum.setText(shopInfo.getFansNum() + "");
                        // The fans arrow appears only for the owner because the fans row only
                        // reacts to the owner's taps.
                        if (isSelfShop()) {
                            ivFansArrow.setVisibility(View.VISIBLE);
                        } else {
                            ivFansArrow.setVisibility(View.GONE);
                        }

                        // The number is shown as text and later read back from the view by the
                        // phone icon's click.
                        String phoneNum = shopInfo.getTelephone();
                        //value
                        if (ObjectUtils.isEmpty(phoneNum)) {
                            tvPhoneNum.setText("");
                        } else {
                            tvPhoneNum.setText(shopInfo.getTelephone() + "");
                        }


                        //icon
                        if (isSelfShop()) {
                            ivMessage.setVisibility(View.GONE);
                            ivPhone.setVisibility(View.GONE);
                        } else if (WPTUserInfo.getInstance().isLogin() && !isSelfShop() && !ObjectUtils.isEmpty(phoneNum)) {
                            //显示电话及信件
                            ivMessage.setVisibility(View.VISIBLE);
                            ivPhone.setVisibility(View.VISIBLE);
                        } else {
                            //显示信件
                            ivMessage.setVisibility(View.VISIBLE);
                            ivPhone.setVisibility(View.GONE);
                        }

                        //联系人
                        if (ObjectUtils.isEmpty(shopInfo.getContact())) {
                            llContact.setVisibility(View.GONE);
                        } else {
                            tvContact.setText(shopInfo.getContact());
                            llContact.setVisibility(View.VISIBLE);
                        }
                        //地址
                        if (ObjectUtils.isNotEmpty(shopInfo.getProvince()) && ObjectUtils.isNotEmpty(shopInfo.getCity())) {
                            tvAddr.setText(shopInfo.getProvince() + " " + shopInfo.getCity());
                            llShopAddr.setVisibility(View.VISIBLE);
                        } else if (ObjectUtils.isNotEmpty(shopInfo.getProvince())) {
                            tvAddr.setText(shopInfo.getProvince());
                            llShopAddr.setVisibility(View.VISIBLE);
                        } else if (ObjectUtils.isNotEmpty(shopInfo.getCity())) {
                            tvAddr.setText(shopInfo.getCity());
                            llShopAddr.setVisibility(View.VISIBLE);
                        } else {
                            llShopAddr.setVisibility(View.GONE);
                        }

                        //简介
                        String shopIntroduction = shopInfo.getShopIntroduce();
                        if (ObjectUtils.isNotEmpty(shopIntroduction)) {
                            llShopDesc.setVisibility(View.VISIBLE);
                            tvDesc.setText(shopIntroduction);

                            //超过一行, 显示箭头
                            tvDesc.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs after the view has been laid out, when getLayout
                                    // reflects the real width and line count.
                                    Layout layout = tvDesc.getLayout();
                                    int lineCount = layout.getLineCount();
                                    // The ellipsis count of the last displayed line is 0 when the
                                    // whole text fits, so the arrow is shown only when text was
                                    // cut off.
                                    int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                                    if (ellipsisCount == 0) {
                                        //没有缩略
                                        ivDescArrow.setVisibility(View.INVISIBLE);
                                    } else {
                                        ivDescArrow.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            llShopDesc.setVisibility(View.GONE);
                        }

                        // The blacklist row is offered only to logged-in viewers of someone else's
                        // shop; its label is what showBlacklistDialog copies into its first
                        // button.
                        if (WPTUserInfo.getInstance().isLogin() && !isSelfShop()) {
                            if (shopInfo.isIsInBlackList()) {
                                tvBlackTips.setText(getString(R.string.tv_cancel_blacklist));
                            } else {
                                tvBlackTips.setText(getString(R.string.tv_add_blacklist));
                            }
                            llAddBlacklist.setVisibility(View.VISIBLE);
                        } else {
                            llAddBlacklist.setVisibility(View.GONE);
                        }

                        // The score row is added only when a rate exists, with the up icon when
                        // rising, while the reply, dispute and fault rows are always added, so the
                        // grid holds three or four rows.
                        List<CommonLeftRightBean> datas = new ArrayList<>();
                        String shopRate = shopInfo.getRate();
                        String replyRate = shopInfo.getReplyRate();
                        String disputeRate = shopInfo.getSellDisputeRate();
                        String faultRate = shopInfo.getSellFaultRate();
                        if (ObjectUtils.isNotEmpty(shopRate)) {
                            if (shopInfo.isIsUp()) {
                                datas.add(new CommonLeftRightBean("拍品评分", shopRate + "分", R.mipmap.up_icon));
                            } else {
                                datas.add(new CommonLeftRightBean("拍品评分", shopRate + "分"));
                            }
                        }
                        datas.add(new CommonLeftRightBean("消息回复率", replyRate));
                        datas.add(new CommonLeftRightBean("争议比例", disputeRate));
                        datas.add(new CommonLeftRightBean("违约比例", faultRate));

                        // Replaces the adapter's list with the rows built by this load.
                        rateAdapter.setNewData(datas);

                    }
                }
            }
        });
    }

    private void updateAttentionButton(boolean isAttention) {
        // Following uses the grey border style with "已关注"; not following uses the filled blue
        // style with "关注".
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

    private void initRateList() {
        // Two columns, so the three or four rate rows lay out as two rows of two cells.
        rvShopRate.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Starts with no rows until the first load supplies them.
        rateAdapter = new RateInfoAdapter(mContext, null);
        rvShopRate.setAdapter(rateAdapter);
    }

    /**
     * Returns false while shopInfo is null, so before the first load every owner-only control
     * stays hidden or inactive.
     */
    private boolean isSelfShop() {
        if (null != shopInfo) {
            return shopInfo.isSelf();
        } else {
            return false;
        }
    }

    /**
     * The dialog is built once with a placeholder title that each call replaces with msg parsed as
     * HTML, so markup in server messages is rendered.
     */
    private void showMessage(String msg) {
        if (null == messageDialog) {
            messageDialog = new ChatMenuDialog().createWithButtons(mContext, "title", "", "", "我知道了");
            messageDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_3bb715));
        }
        messageDialog.getTitleView().setText(Html.fromHtml(msg));
        messageDialog.show();
    }

    /**
     * Sends act "shield" to add the shop to the blacklist and an empty act to remove it, keyed by
     * the current shopUri.
     */
    private void updateBlacklist(final boolean shouldAdd2Blacklist) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userinfoUri", shopUri);
        params.put("act", shouldAdd2Blacklist ? "shield" : "");

        WPTHttpManager.getInstance().get("/app/v1.0/user/update-black-list-l", params, UpdateBlackModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                // A non-zero transport code shows the message from the returned model; otherwise
                // the local flag and label are flipped to the requested state before any feedback
                // is shown.
                if (httpResponse.getCode() != 0) {
                    UpdateBlackModel dataModel = (UpdateBlackModel) httpResponse.getData();
                    showMessage(dataModel.getMsg());
                } else if (null != shopInfo) {
                    // Keeping shopInfo in step means the next dialog click negates the new state
                    // rather than the stale one.
                    shopInfo.setIsInBlackList(shouldAdd2Blacklist);
                    if(shouldAdd2Blacklist) {
                        tvBlackTips.setText(getString(R.string.tv_cancel_blacklist));
                    } else {
                        tvBlackTips.setText(getString(R.string.tv_add_blacklist));
                    }
                    UpdateBlackModel model = (UpdateBlackModel) httpResponse.getData();
                    // The server's feedback text, if any, is shown in the message dialog; an empty
                    // feedback shows nothing.
                    String feedbackMsg = model.getData().getFeedback();
                    if (ObjectUtils.isNotEmpty(feedbackMsg)) {
                        showMessage(feedbackMsg);
                    }
                }
            }
        }, false);
    }

    /**
     * The act parameter is added only when following, so a request without it asks to unfollow;
     * saleUri is always sent empty.
     */
    private void toggleAttention(final boolean shouldAttention) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userinfoUri", shopUri);
        if (shouldAttention) {
            //add a tag
            params.put("act", "attention");
        }
        //saleUri is empty
        params.put("saleUri", "");
        WPTHttpManager.getInstance().post("/app/v1.0/user/to-attention-l", params,
                FeaturedAttentionModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse httpResponse) {
                        // Both the transport code and the model code must be 0 before the local
                        // flag and button change, so a failed request leaves the button as it was.
                        if (httpResponse.getCode() == 0) {
                            FeaturedAttentionModel dataModel = (FeaturedAttentionModel) httpResponse.getData();
                            if (dataModel.getCode() == 0) {
                                if (null != shopInfo) {
                                    shopInfo.setIsAttention(shouldAttention);
                                    updateAttentionButton(shouldAttention);
                                }
                            }
                        }
                    }
                });
    }

    private void showPointExplain() {
        // Does nothing until a shop with an explanation image has been loaded.
        if(null != shopInfo && ! ObjectUtils.isEmpty(shopInfo.getImg())) {
            if (null == pointDialog) {
                pointDialog = new ImageDialog().showImageUrl(mContext, shopInfo.getImg());
            }
            pointDialog.show();
        }
    }

    /**
     * Position 1 toggles the blacklist state and position 2 opens the viewer's own blacklist page;
     * other positions are not handled by this listener.
     */
    private void showBlacklistDialog() {
        if (null == blacklistDialog) {
            String firstStr = "firstStr";
            String thirdStr = "查看我的黑名单用户";
            String fourthStr = "取消";

            blacklistDialog = new ChatMenuDialog().createWithButtons(mContext, "", firstStr,
                    thirdStr, fourthStr);
            blacklistDialog.getFirstView().setTextColor(ContextCompat.getColor(mContext, R.color.color_e01f0b));
            blacklistDialog.setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog alertDialog, int position) {
                    switch (position) {
                        case 1:
                            //作为拉黑使用
                            blacklistDialog.dismiss();
                            // Negates the current flag, so the same button adds or removes
                            // depending on the state shown on the page.
                            updateBlacklist(!shopInfo.isIsInBlackList());
                            break;
                        case 2:
                            //查看
                            blacklistDialog.dismiss();
                            WebNavigator.getInstance().open(mContext, UrlConfig.blacklistUrl);
                            break;
                    }
                }
            });
        }
        // The first button's placeholder text is replaced before every show with the page's add or
        // remove label, so it always matches the current state.
        String text = tvBlackTips.getText().toString();
        blacklistDialog.getFirstView().setText(text);
        blacklistDialog.show();
    }

    /**
     * The content text sits in the first view, which is disabled and restyled so it reads as a
     * message rather than a button; position 2, "取消关注", sends the unfollow request, and "我再想想" has
     * no action in this listener.
     */
    private void showUnfollowDialog() {
        if(null == unfollowDialog) {
            String title = "";
            String content = "取消关注后，将无法在关注中查看 TA 的店铺动态";
            unfollowDialog = new ChatMenuDialog().createWithButtons(mContext, title, content, "取消关注", "我再想想");
            unfollowDialog.getFirstView().setEnabled(false);
            unfollowDialog.getFirstView().setTextSize(14);
            unfollowDialog.getFirstView().setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));

            unfollowDialog.getSecondView().setTextColor(ContextCompat.getColor(mContext, R.color.color_3bb715));
            unfollowDialog.setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog alertDialog, int pos) {
                    if (2 == pos) {
                        toggleAttention(false);
                    }
                }
            });
        }
        unfollowDialog.show();
    }

}
