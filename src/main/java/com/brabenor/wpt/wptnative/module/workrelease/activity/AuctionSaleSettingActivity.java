/*
 * Lets a seller set the auction terms for one goods item (start price, bid increment, end time,
 * seller deposit, 7-day return, free postage and an optional certificate code) and publish it.
 * onStart loads the initial state from the server once per needReload and merges cached choices
 * from the "wpt_file_common" preferences. fillViews then copies that state into the views. The
 * publish button runs checkPublishRate, then doPublish, which calls validateBeforePublish and, for
 * non-depot sales, checkLuxury before the request is sent. Many dialogs re-enter doPublish or
 * checkPublishRate when confirmed, so the flags submitting, luxuryChecked and agreeSettle carry
 * state between those calls.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.statusbar.util.StatusBarUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.util.PayNavigator;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.helper.WPTVerifyPhoneHelper;
import com.brabenor.wpt.wptnative.model.AuctionSaleBean;
import com.brabenor.wpt.wptnative.model.AuctionShopBean;
import com.brabenor.wpt.wptnative.model.CategoryListBean;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.GbCheckModel;
import com.brabenor.wpt.wptnative.model.SalePublishModel;
import com.brabenor.wpt.wptnative.model.SaleSettingInitModel;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.module.workrelease.auction.AuctionBailDialog;
import com.brabenor.wpt.wptnative.module.workrelease.auction.EndTimePicker;
import com.brabenor.wpt.wptnative.module.workrelease.util.AuctionTimeUtils;
import com.brabenor.wpt.wptnative.module.workrelease.util.PercentTextWatcher;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.JsonUtils;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.brabenor.wpt.wptnative.view.dialog.ImageDialog;
import com.brabenor.wpt.wptnative.view.dialog.MessageDialog;
import com.evrenor.library.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements OnCheckedChangeListener so that both switches report to onCheckedChanged; fillViews
 * detaches this listener while it sets the switches from loaded state.
 */
public class AuctionSaleSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.et_startPrice) EditText etStartPrice;
    @BindView(R.id.et_increasePrice) EditText etIncreasePrice;
    @BindView(R.id.tv_endTime) TextView tvEndTime;
    @BindView(R.id.tv_moreData) TextView tvMoreData;
    @BindView(R.id.tv_bail) TextView tvBail;
    @BindView(R.id.switch_retreating) Switch switchRetreating;
    @BindView(R.id.switch_freePost) Switch switchFreePost;

    @BindView(R.id.rl_endTime) RelativeLayout rlEndTime;
    @BindView(R.id.rl_top) RelativeLayout rlTop;
    /**
     * One popup and image are reused for both tips; the image's tag holds the tip case (1 or 2),
     * so the close handler knows which flag to clear.
     */
    private ImageView tipsImage;
    private PopupWindow tipsPopup;

    @BindView(R.id.ll_certificate) LinearLayout llCertificate;
    @BindView(R.id.rg_certificate_type) RadioGroup rgCertificateType;
    @BindView(R.id.rb_zc) RadioButton rbZc;
    @BindView(R.id.et_gbCode) EditText etGbCode;
    @BindView(R.id.tv_code_state) TextView tvCodeState;
    @BindView(R.id.rl_certificate_type) RelativeLayout rlCertificateType;
    @BindView(R.id.tv_open_bail) TextView tvOpenBail;

    private EndTimePicker endTimePicker;
    private AuctionBailDialog bailPicker;

    /**
     * Null until loadSaleInit succeeds, so most handlers return early without it; onActivityResult
     * replaces the whole object with the copy returned from the advanced settings screen.
     */
    private SaleSettingInitModel.DataBean saleState;
    /**
     * Category, secondary category and tag can each stay null; doPublish then sends 6 and 6000 for
     * the two ids and leaves out tagId.
     */
    private CategoryListBean category;
    private CategoryListBean.SecCategoryIdsBean secCategory;
    private CategoryListBean.SecCategoryIdsBean.TagListBean tag;

    /**
     * Any value above 0 means 7-day return is on; it is seeded from the server or the cache and
     * forced to 1 when the secondary category requires returns.
     */
    private int enableReturnState;
    /**
     * Free postage only when it equals freePostTag, ignoring case; an empty string, null or any
     * other value counts as not free.
     */
    private String expressFee;
    private final String freePostTag = "freePost";
    private String goodsId;
    /**
     * Server "now" in seconds, with serverTimeOffset added; it is multiplied by 1000 wherever the
     * time utilities or pickers need milliseconds.
     */
    private long serverTime;

    @BindView(R.id.rl_moreSetting) RelativeLayout rlMoreSetting;

    /**
     * End-time slots built by AuctionTimeUtils from the open time and server time, and passed to
     * the end-time picker.
     */
    private ArrayList<ArrayList<Long>> timeRanges;

    private WPTVerifyPhoneHelper verifyPhoneHelper;
    private ChatMenuDialog authDialog;
    private MessageDialog errorDialog;
    private ChatMenuDialog knownDialog;
    /**
     * Tip flags used only for novice sellers; showEndTimeTip asks for an end time, and showTopTip
     * points at the publish button once an end time exists.
     */
    private boolean showTopTip;
    private boolean showEndTimeTip;
    private ImageDialog oneYuanTipPopup;
    /**
     * Set once the seller accepts a continue-publish dialog; it is sent as agreeSettle=1 and makes
     * validateBeforePublish skip the library-notice prompt.
     */
    private boolean agreeSettle;
    /**
     * Added to server seconds when loading and subtracted again in doPublish, so the views use
     * shifted times while the server gets its own base back.
     */
    long serverTimeOffset = StringUtils.getTimeZoneOffset();
    /**
     * Minutes are a literal "00", so only month, day and hour of a time are shown.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:00");
    /**
     * True while the publish request is in flight; doPublish returns at once in that state, which
     * blocks double submission.
     */
    private boolean submitting = false;

    private String gbImgUrl;
    /**
     * Also serves as the in-flight marker for the certificate code check: checkGbCode and
     * validateBeforePublish compare the state text against it.
     */
    private final String loadingText = "获取中...";

    private int identifyType;
    /**
     * Value sent as identifyType when the rb_zc certificate type is chosen.
     */
    private final int zcIdentifyType = 2;

    /**
     * One-shot pass from checkLuxury back into doPublish; doPublish resets it to false before
     * sending, so the next attempt checks again.
     */
    private boolean luxuryChecked;

    /**
     * Starts true so that the first onStart loads; onNewIntent and the unpaid-deposit path set it
     * again, so returning to the screen reloads.
     */
    private boolean needReload = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_sale_setting);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);

        // goodsId must be read here, before getPageRoute or any request uses it.
        goodsId = getIntent().getStringExtra("goodsId");
        initBaseTitle("拍卖设置", "发布");
        initListeners();
        initEndTimePicker();
    }

    @Override
    protected String getPageRoute() {
        // String concatenation turns a null goodsId into the text "null" in the route.
        return WPTHrefBean.getInstance().getRouteBean().getPublishSetting() + "/" + goodsId;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newGoodsId = intent.getStringExtra("goodsId");
        // An empty new id keeps the old goodsId, but the screen still reloads on the next onStart.
        if (ObjectUtils.isNotEmpty(newGoodsId)) goodsId = newGoodsId;
        needReload = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before the request, so each pending reload runs only once even if
        // onStart repeats.
        if (needReload) {
            needReload = false;
            loadSaleInit();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only after phone verification has started does this bring its code keyboard back on
        // resume.
        if (verifyPhoneHelper != null) verifyPhoneHelper.showEtSecretCodeKeyboard();
    }

    private void initListeners() {
        // Each parsed value is cast to int and stored in the sale model; before loading finishes
        // saleState is null, so only the button state is refreshed.
        new PercentTextWatcher(etStartPrice, "0").setListener(new PercentTextWatcher.ValueListener() {
            @Override
            public void onValueChanged(long value) {
                if (saleState != null) saleState.getSale().setBidmoney((int) value);
                updatePublishButton();
            }
        });

        new PercentTextWatcher(etIncreasePrice, "1").setListener(new PercentTextWatcher.ValueListener() {
            @Override
            public void onValueChanged(long value) {
                if (saleState != null) saleState.getSale().setIncrease((int) value);
                updatePublishButton();
            }
        });

        // Checks the code when the field loses focus: a non-empty code must be exactly 9
        // characters. A valid code shows the type row and simulates a tap on rbZc, which ends in
        // checkGbCode. Gaining focus or leaving the field empty hides the row and clears the state
        // text.
        etGbCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String code = etGbCode.getText().toString().trim();
                if (!hasFocus && code.length() > 0) {
                    if (code.length() != 9) {
                        tvCodeState.setText("编号格式错误");
                        rlCertificateType.setVisibility(View.GONE);
                    } else {
                        rlCertificateType.setVisibility(View.VISIBLE);
                        onViewClicked(rbZc);
                    }
                } else {
                    rlCertificateType.setVisibility(View.GONE);
                    tvCodeState.setText("");
                }

            }
        });

        // Clearing focus on Done fires the focus listener above, which validates the code;
        // returning false lets normal editor handling go on.
        etGbCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    etGbCode.clearFocus();
                    KeyboardUtils.hideSoftInput(etGbCode);
                }
                return false;
            }
        });

        // Only the rb_zc case acts. onViewClicked clears the group before toggling, so a change
        // event still fires when rb_zc was already selected. The cleared state (-1) falls into the
        // default case.
        rgCertificateType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_zc:
                        identifyType = zcIdentifyType;
                        checkGbCode();
                        break;
                    default:
                        break;
                }
            }
        });

        // The publish button stays dimmed and disabled until updatePublishButton finds an
        // increment of at least 1 and a chosen end time.
        tvRightBtn.setAlpha(0.5f);
        tvRightBtn.setEnabled(false);
    }

    /**
     * Creates the popup on first use and reanchors it on each call: case 1 hangs below the
     * end-time row, case 2 below the top bar. The x offset is the screen width minus a fixed dp
     * width; on a 1080 px screen at density 3, case 1 gives 1080 − 609 = 471 px.
     */
    private void showTipsPopup(int tipCase) {
        if (tipsPopup == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_works_release_tips, null);
            tipsPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            tipsPopup.setOutsideTouchable(false);
            tipsPopup.setTouchable(true);
            tipsImage = (ImageView)view.findViewById(R.id.iv_tips);
            view.findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (Integer)tipsImage.getTag();
                    if (tag == 1) {
                        showEndTimeTip = false;
                    } else if (tag ==2) {
                        showTopTip = false;
                    }
                    if (tipsPopup != null && tipsPopup.isShowing()) {
                        tipsPopup.dismiss();
                    }
                }
            });
        }

        tipsImage.setTag(tipCase);
        // A popup that is already showing is dismissed first so it can be shown again at the new
        // anchor.
        if (tipsPopup.isShowing()) tipsPopup.dismiss();

        if (tipCase == 1) {
            //截拍时间
            tipsImage.setImageResource(R.mipmap.img_endtime_tips);
            tipsPopup.showAsDropDown(rlEndTime, ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(203), 0);
        } else if (tipCase == 2) {
            tipsImage.setImageResource(R.mipmap.img_publish_tips);
            tipsPopup.showAsDropDown(rlTop, ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(122), 0);
        }
    }


    /**
     * Passes no listener, so the reused knownDialog keeps whatever listener it last had.
     */
    private void showTipDialog(String message) {
        showKnownDialog(message, null);
    }

    /**
     * Builds a new dialog on every call and makes it non-cancelable, so the user must press a
     * button.
     */
    private void showConfirmDialog(String message, DialogClickListener listener) {
        ChatMenuDialog dialog = new ChatMenuDialog().createSimple(mContext, message, "").setListener(listener);
        dialog.getDialog().setCancelable(false);
        dialog.show();
    }

    /**
     * The dialog is created once and reused; each call replaces its message, first-button text and
     * listener. The listeners in this class act only when which == 1.
     */
    private void showAuthDialog(String message, String continuePublishText, DialogClickListener listener) {
        if (authDialog == null) {
            authDialog = new ChatMenuDialog().create(mContext, "", R.mipmap.auth_user_icon, message, "去实名认证", "", "取消");
            authDialog.getFirstView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
        }
        authDialog.getItemTitleView().setText(message);
        authDialog.setFirstText(continuePublishText);
        authDialog.setListener(listener);
        if (!authDialog.isShowing()) authDialog.show();
    }

    /**
     * Reads three keys from the verified map; a missing key leaves that field null. A failed cast
     * is caught and printed, which can leave the earlier fields already set.
     */
    private void loadCategory(HashMap<String, Object> categoryMap) {
        try {
            if (!ObjectUtils.isEmpty(categoryMap)) {
                category = (CategoryListBean)categoryMap.get("category");
                secCategory = (CategoryListBean.SecCategoryIdsBean)categoryMap.get("secCategory");
                tag = (CategoryListBean.SecCategoryIdsBean.TagListBean)categoryMap.get("tag");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for code 0; every other code shows UI and returns true. 301 offers a jump
     * to the main screen with changeMain=3, 557 offers continue-publish, and 569 finishes on
     * confirm. 571, 572 and 2027 offer a help article, and any other code shows the server message
     * as a toast.
     */
    private boolean handlePublishError(int code, String errorMessage) {
        boolean error = true;
        if (code == 0) {
            error = false;
        } else {
            switch (code) {
                case 301:
                    showConfirmDialog(errorMessage, new DialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("changeMain", 3);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    break;
                case 557:
                    showContinuePublishDialog(errorMessage);
                    break;
                case 569:
                    showConfirmDialog(errorMessage, new DialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) finish();
                        }
                    });
                    break;
                case 571:
                    showAuthDialog("该拍品在您的店铺近期流拍过高，请您优化拍品描述和图片重新上拍", "如何优化拍品转化率", new DialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, int which) {
                            if (which == 1) {
                                UrlConfig.extraA = "buyer_article";
                                WebNavigator.getInstance().open(mContext, AppConfig.baseUrl + "/webApp/article/detail/1807161903n31ykc?phu=/webApp/discovery");
                            }
                        }
                    });
                    break;
                case 572:
                    showAuthDialog("您的店铺近期拍品成交量较低，今日上拍已达100上限", "如何提升店铺拍品转化率", new DialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, int which) {
                            if (which == 1) {
                                UrlConfig.extraA = "buyer_article";
                                WebNavigator.getInstance().open(mContext, AppConfig.baseUrl + "/webApp/article/detail/1807251019gymsde");
                            }
                        }
                    });
                    break;
                case 2027:
                    showAuthDialog("您的店铺近期流拍比例过高，今日产品库上拍\n已达36个上限", "如何提升产品库转化率", new DialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, int which) {
                            if (which == 1) {
                                UrlConfig.extraA = "buyer_article";
                                WebNavigator.getInstance().open(mContext, AppConfig.baseUrl + "/webApp/article/detail/1807121126083pp7");
                            }
                        }
                    });
                    break;

                default:
                    ToastUtils.showShort(errorMessage);
                    break;
            }
        }

        return error;
    }

    /**
     * On confirm it sets agreeSettle and re-enters doPublish, which runs validation again but now
     * skips the library-notice branch.
     */
    private void showContinuePublishDialog(String title) {
        showAuthDialog(title, "继续发布", new DialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, int which) {
                if (which == 1) {
                    agreeSettle = true;
                    doPublish();
                }
            }
        });
    }

    /**
     * A shop that has not agreed to deposits (0) must confirm first. Acceptance is stored both in
     * the model and in the "agreeBzj" preference, which loadSaleInit reads back. The deposit text
     * is reset to "0" before the picker opens.
     */
    private void checkAgreeBzj() {
        if (saleState.getShop().getAgreeBzj() == 0) {
            String msg = "买卖双方都缴纳保证金,如一方发生违约,将赔付给对方";
            showAuthDialog(msg, "同意", new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    if (which == 1) {
                        saleState.getShop().setAgreeBzj(1);
                        SPUtils.getInstance("wpt_file_common").put("agreeBzj", 1);

                        tvOpenBail.setText("");
                        tvBail.setText("0");

                        showBailPicker();
                    }
                }
            });
        } else {
            showBailPicker();
        }
    }

    /**
     * The picker is created once; a selection updates both the model and tvBail. doPublish sends
     * tvBail's text as bidBzj, so the two must agree.
     */
    private void showBailPicker() {
        if (bailPicker == null) {
            bailPicker = new AuctionBailDialog().init(mContext);
            bailPicker.setListener(new AuctionBailDialog.HourSelectListener() {
                @Override
                public void onHourSelected(int hour) {
                    saleState.getSale().setBidbzj(hour);
                    tvBail.setText("" + hour);
                }
            });
        }
        bailPicker.showWithSelection(saleState.getSale().getBidbzj());
    }

    /**
     * Selecting a time updates the label and the model, then refreshes the button. It closes any
     * end-time tip and clears that flag, then shows the top tip if the novice flag is still set.
     */
    private void initEndTimePicker() {
        endTimePicker = new EndTimePicker().init(mContext);
        endTimePicker.setListener(new EndTimePicker.EndTimeListener() {
            @Override
            public void onEndTimeSelected(Long timestamp) {
                tvEndTime.setText(TimeUtils.millis2String(timestamp, dateFormat));
                saleState.getSale().setEndTime(timestamp);

                updatePublishButton();

                if (showEndTimeTip && tipsPopup != null && tipsPopup.isShowing())
                    tipsPopup.dismiss();

                showEndTimeTip = false;

                if (showTopTip && !isEndTimeEmpty()) {
                    showTipsPopup(2);
                }

            }
        });
    }

    /**
     * Loads the initial sale state. Code 561 shows a toast and opens the drafts page but keeps
     * this screen. Code 559 asks, then posts the close event and finishes. Any other non-zero code
     * shows a toast and finishes. Code 0 builds and fills the state.
     */
    private void loadSaleInit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);

        WPTHttpManager.getInstance().get("/app/v1.0/salemanage/sale-publish-l", params, SaleSettingInitModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception{
                if (response.getCode() == 561) {
                    ToastUtils.showShort(response.getMsg());
                    WebNavigator.getInstance().open(mContext, AppConfig.baseUrl + "/my/saleList/draft");
                } else if (response.getCode() == 559) {
                    showConfirmDialog(response.getMsg(), new DialogClickListener() {
                        @Override
                        public void onClick(AlertDialog dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                sendCloseEvent();
                                finish();
                            }
                        }
                    });

                } else if (response.getCode() != 0) {
                    ToastUtils.showShort(response.getMsg());
                    finish();
                } else {
                    SaleSettingInitModel model = (SaleSettingInitModel)response.getData();
                    saleState = model.getData();
                    AuctionSaleBean sale = saleState.getSale();
                    AuctionShopBean shop = saleState.getShop();

                    //缓存逻辑判断
                    int cacheEnableReturn = SPUtils.getInstance("wpt_file_common").getInt("enableReturn", -1);
                    enableReturnState = sale.getEnableReturn();
                    if (sale.getFromDraft() == 0 && cacheEnableReturn != -1) {
                        enableReturnState = cacheEnableReturn;
                    }

                    String cacheExpressFee = SPUtils.getInstance("wpt_file_common").getString("expressFee");
                    expressFee = sale.getExpressFee();
                    if (sale.getFromDraft() == 0 && ObjectUtils.isNotEmpty(cacheExpressFee)) {
                        expressFee = cacheExpressFee;
                    }

                    HashMap<String, Object> categoryMap = AuctionTimeUtils.buildVerifiedCategoryMap(saleState.getShop(),
                            saleState.getSale(), saleState.getLib(), saleState.getCategoryList());
                    loadCategory(categoryMap);

                    // Example: nowTime 1,000,000 with offset 28,800 gives serverTime 1,028,800 and
                    // a minimum open boundary 59 seconds later, 1,028,859.
                    serverTime = model.getNowTime() + serverTimeOffset;
                    long minimumOpenTimeBoundary = serverTime + 59L;

                    int bailLimit = sale.getBidbzjLimit();
                    // A positive deposit limit is kept; 0 or a negative value becomes 1.
                    int selectedBail = bailLimit > 0 ? bailLimit : 1;

                    long openTimeMillis = 0L;
                    // An open time is kept only for a verified shop, and only if its shifted value
                    // is strictly after the boundary; it is then stored in milliseconds. With
                    // openTime 1,000,100 the shifted value is 1,028,900, which is over 1,028,859,
                    // so the result is 1,028,900,000. Otherwise 0 means no scheduled open.
                    if (shop.isIsVerify() && sale.getOpenTime() > 0 && sale.getOpenTime() + serverTimeOffset > minimumOpenTimeBoundary)
                        openTimeMillis = (sale.getOpenTime() + serverTimeOffset) * 1000L;

                    timeRanges = AuctionTimeUtils.buildEndTimeSlots(openTimeMillis, serverTime * 1000L);

                    long resolvedEndTime = AuctionTimeUtils.resolveEndTime(shop, sale, serverTime * 1000L,
                            minimumOpenTimeBoundary, timeRanges);

                    // Novice sellers always get an increment of 50; others keep the server value.
                    int resolvedIncrease = shop.isIsNoviceSeller() ? 50 : sale.getIncrease();
                    // Depot-product sales have their postage value cleared, so the free-post
                    // switch starts off.
                    expressFee = isDepotPro() ? "" : expressFee;
                    // Stored agreements override the shop values only when they are above 0.
                    int agreeReturn = SPUtils.getInstance("wpt_file_common").getInt("agreeReturn", -1);
                    int agreeBzj = SPUtils.getInstance("wpt_file_common").getInt("agreeBzj", -1);

                    // Writes the derived values back into the model; from here on openTime and
                    // endTime are in milliseconds, which fillViews and doPublish expect.
                    sale.setOpenTime(openTimeMillis);
                    sale.setBidbzjLimit(selectedBail);
                    sale.setEndTime(resolvedEndTime);
                    sale.setIncrease(resolvedIncrease);
                    if (agreeReturn > 0) shop.setAgreeReturn(agreeReturn);
                    if (agreeBzj > 0) shop.setAgreeBzj(agreeBzj);

                    fillViews();
                }
            }
        }, false, true);
    }

    /**
     * Copies the model into the views; it is called after loading and after advanced settings
     * return.
     */
    private void fillViews() {
        if (saleState != null) {
            if (saleState.getSale().getEndTime() > 0)
                tvEndTime.setText(TimeUtils.millis2String(saleState.getSale().getEndTime(), dateFormat));

            etStartPrice.setText("" + saleState.getSale().getBidmoney());
            etIncreasePrice.setText("" + saleState.getSale().getIncrease());
            // The listeners are removed so the setChecked calls below do not run the switch checks
            // or write preferences; they are attached again afterwards.
            switchRetreating.setOnCheckedChangeListener(null);
            switchFreePost.setOnCheckedChangeListener(null);

            // && binds tighter than ||, so the switch is on if return is enabled or if a non-null
            // secondary category requires return; the second case also forces enableReturnState to
            // 1.
            switchRetreating.setChecked(enableReturnState > 0 || (secCategory != null) && secCategory.getEnableReturn() > 0);
            if (secCategory != null && secCategory.getEnableReturn() > 0) enableReturnState = 1;
            switchFreePost.setChecked(freePostTag.equalsIgnoreCase(expressFee));

            switchRetreating.setOnCheckedChangeListener(this);
            switchFreePost.setOnCheckedChangeListener(this);

            //保证金 start
            if (saleState.getShop().getAgreeBzj() > 0 || saleState.getSale().getBidbzj() > 0) {
                tvOpenBail.setText("");
                tvBail.setText("" + saleState.getSale().getBidbzj());
            } else {
                tvOpenBail.setText("开通");
                tvBail.setText("");
            }
            //保证金 end

            if (AuctionTimeUtils.isSpecialCategory(saleState.getOpenGb(), secCategory)) {
                llCertificate.setVisibility(View.VISIBLE);
            } else {
                llCertificate.setVisibility(View.GONE);
            }

            // The two flags are mutually exclusive for novices: the end-time tip when no end time
            // exists, otherwise the top tip.
            showEndTimeTip = saleState.getShop().isIsNoviceSeller() && saleState.getSale().getEndTime() <= 0;
            showTopTip = saleState.getShop().isIsNoviceSeller() && saleState.getSale().getEndTime() > 0;

            if (showEndTimeTip) {
                showTipsPopup(1);
            } else if (showTopTip) {
                showTipsPopup(2);
            }

            updatePublishButton();
        }
    }



    /**
     * Posts event code 32 on the default EventBus; this runs before finishing on code 559 and
     * after a successful publish.
     */
    private void sendCloseEvent() {
        LogUtils.eTag("ssss", "send close");
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusModel(32));
    }

    /**
     * Adds one line per set value (fixed price, reference price, more than one winner, open time),
     * each ending in a newline. The last newline is then cut off. An empty buffer fails the length
     * check and clears the text.
     */
    private void updateMoreData() {
        if (saleState != null) {
            StringBuffer content = new StringBuffer();
            if (saleState.getSale().getFixedPrice() > 0)
                content.append("一口价：" + getString(R.string.money_sign) + saleState.getSale().getFixedPrice() + "元\n");
            if (saleState.getSale().getReferencePrice() > 0)
                content.append("参考价：" + getString(R.string.money_sign) + saleState.getSale().getReferencePrice() + "元\n");
            if (saleState.getSale().getMultiWins() > 1)
                content.append("中拍人数：" + saleState.getSale().getMultiWins() + "人\n");
            if (saleState.getSale().getOpenTime() > 0)
                content.append("开拍时间：" + TimeUtils.millis2String(saleState.getSale().getOpenTime(), dateFormat) + "\n");
            if (content.length() > 2)
                tvMoreData.setText(content.substring(0, content.length() - 1));
            else
                tvMoreData.setText("");
        }
    }

    /**
     * Skipped while a check is in flight, which the loading text marks. Code 0 stores the image
     * URL and clears the state text; a positive code shows the server message; a negative code
     * shows a failure text and toasts the message. validateBeforePublish treats only an empty
     * state text as passing.
     */
    private void checkGbCode() {
        if (!loadingText.equals(tvCodeState.getText().toString())) {
            tvCodeState.setText(loadingText);
            final String code = etGbCode.getText().toString().trim();

            HashMap<String, String> params = new HashMap<>();
            params.put("code", code);
            params.put("identifyType", identifyType + "");
            WPTHttpManager.getInstance().get("/app/v1.0/coinidentify/check-code", params, GbCheckModel.class, new WPTHttpManager.HttpCallback() {
                @Override
                public void onHttpResponse(HttpResponse response) throws Exception {
                    if (response.getCode() == 0) {
                        GbCheckModel model = (GbCheckModel)response.getData();
                        gbImgUrl = model.getData().getImgUrl();
                        tvCodeState.setText("");
                    } else if (response.getCode() > 0) {
                        gbImgUrl = null;
                        tvCodeState.setText(response.getMsg());
                    } else {
                        gbImgUrl = null;
                        tvCodeState.setText("获取失败");
                        ToastUtils.showShort(response.getMsg());
                    }
                }
            }, false, true);
        }
    }

    /**
     * The rate is checked only when more than 300 items were published today and publishNum is
     * above 0, which also avoids dividing by zero. 0.1 × paid / published < 0.01 means a paid
     * ratio under 10%: paid 20 of 300 gives 0.0067 and a warning, while 40 of 300 gives 0.0133 and
     * no warning.
     */
    private void checkPublishRate() {
        if (saleState != null) {
            final AuctionShopBean shop = saleState.getShop();
            boolean rateNeedCheck = shop.getTodayPublishedCount() > 300 && shop.getPublishNum() > 0;
            if (rateNeedCheck && 0.1f * shop.getPaidNum() / shop.getPublishNum() < 0.01) {
                showAuthDialog("鉴于您店铺成交率过低，建议仔细筛选拍品，滥发拍品会有降权风险", "继续发拍", new DialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, int which) {
                        if (which == 1) {
                            doPublish();
                        }
                    }
                });
            } else {
                doPublish();
            }
        }
    }

    /**
     * A null secondary category counts as 6000. Id 1021, or a sale already marked hasLuxury, skips
     * the request and publishes straight away. Otherwise the server answer decides: 0 publishes,
     * 570 asks the seller, and anything else shows a toast. <br> variants in the message become
     * newlines.
     */
    private void checkLuxury() {
        final int secCategoryId = secCategory == null ? 6000 : secCategory.getId();
        boolean needCheckLuxury = secCategoryId != 1021 && saleState.getSale().getHasLuxury() == 0;
        if (needCheckLuxury) {
            HashMap<String, String> params = new HashMap<>();
            params.put("goodsId", goodsId + "");
            params.put("secCategory",  secCategoryId + "");
            WPTHttpManager.getInstance().get("/app/v1.0/salemanage/check-luxury-l", params, CommonModel.class, new WPTHttpManager.HttpCallback() {
                @Override
                public void onHttpResponse(HttpResponse response) throws Exception {
                    String msg = response.getMsg().replace("<br/>", "\n").replace("<br>", "\n").replace("</br>", "\n");

                    switch (response.getCode()) {
                        case 0:
                            luxuryChecked = true;
                            doPublish();
                            break;
                        case 570:
                            MessageDialog dialog = new MessageDialog().build(mContext, msg, "", "继续发布", "返回修改");
                            dialog.setCancelable(false);
                            dialog.setButtonListener(new MessageDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(AlertDialog dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        luxuryChecked = true;
                                        doPublish();
                                    } else if (which == 0) {
                                        finish();
                                    }
                                }
                            });
                            dialog.show();
                            break;
                        default:
                            ToastUtils.showShort(msg);
                            break;
                    }
                }
            }, false, true);
        } else {
            luxuryChecked = true;
            doPublish();
        }
    }

    /**
     * The shared entry point for every publish attempt; confirmed dialogs call it again. It
     * returns while a request is pending or when validation shows a message. For non-depot sales
     * the first pass hands off to checkLuxury, which calls back with luxuryChecked set.
     */
    private void doPublish() {
        if (submitting) return;
        if (!validateBeforePublish()) return;

        if (saleState.getDepotPro() == 0 && !luxuryChecked) {
            checkLuxury();
            return;
        } else {
            luxuryChecked = false;
        }

        submitting = true;

        HashMap<String, String> params = new HashMap<>();

        // Converts milliseconds back to server seconds: an end time of 1,028,900,000 ms with
        // offset 28,800 gives 1,028,900 − 28,800 + 59 = 1,000,159. With no open time, -1 is sent.
        long openTime = saleState.getSale().getOpenTime() > 0 ? saleState.getSale().getOpenTime()/1000L - serverTimeOffset : -1;
        long endTime = saleState.getSale().getEndTime()/1000L - serverTimeOffset + 59;
        params.put("openTime", openTime + "");
        params.put("endTime", endTime + "");
        params.put("category",  (category == null ? 6 : category.getId()) + "");
        params.put("secCategory",  (secCategory == null ? 6000 : secCategory.getId()) + "");
        if (tag != null) params.put("tagId",  tag.getTagId() + "");

        // Price and increment are sent as the raw field text, and the deposit as tvBail's text,
        // not from the model.
        params.put("bidMoney", etStartPrice.getText() + "");
        params.put("increase", etIncreasePrice.getText() + "");
        // Postage is sent only as "freePost" or "otherPost".
        params.put("expressFee", freePostTag.equalsIgnoreCase(expressFee) ? "freePost" : "otherPost");
        params.put("bidBzj", tvBail.getText() + "");
        params.put("fixedPrice", saleState.getSale().getFixedPrice() + "");
        params.put("referencePrice", saleState.getSale().getReferencePrice() + "");
        params.put("multiWins", saleState.getSale().getMultiWins() + "");
        params.put("bidbzjLimit", saleState.getSale().getBidbzjLimit() + "");
        // Uses the same return rule as fillViews, so a category that requires return always sends
        // 1.
        params.put("enableReturn", (enableReturnState > 0 || (secCategory != null) && secCategory.getEnableReturn() > 0 ? 1 : 0) + "");
        params.put("agreeSettle", (agreeSettle ? 1 : 0) + "");
        params.put("autoPayBzj", (saleState.getSale().isAutoPayBzj() ? 1 : 0) + "");
        params.put("goodsId", goodsId);

        // Certificate code, image and type are sent only for the special category, matching the
        // section fillViews shows.
        if (AuctionTimeUtils.isSpecialCategory(saleState.getOpenGb(), secCategory)) {
            params.put("gbCode", etGbCode.getText().toString());
            if (ObjectUtils.isNotEmpty(gbImgUrl)) params.put("gbImg", gbImgUrl);
            params.put("identifyType", identifyType + "");
        }

        WPTHttpManager.getInstance().get("/app/v1.0/salemanage/to-sale-publish-l", params, SalePublishModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Cleared on any response, so the seller can retry after an error dialog.
                submitting = false;
                if (!handlePublishError(response.getCode(), response.getMsg())) {
                    SalePublishModel model = (SalePublishModel)response.getData();
                    String saleUri = model.getData().getSaleUri();
                    // An unpaid deposit status opens payment and marks the screen for reload on
                    // return. Otherwise the close event is posted, this screen finishes, and the
                    // sale page opens with showShare=1 and, for shops with bail notice,
                    // isBailNotice=1.
                    if ("notpaybzj".equals(model.getData().getStatus())) {
                        needReload = true;
                        PayNavigator.open(mContext, saleUri);
                    } else {
                        sendCloseEvent();
                        finish();
                        String saleUrl = UrlConfig.uriPrefix + saleUri + "?showShare=1";
                        if (saleState.getShop().isIsBailNotice()) saleUrl = saleUrl + "&isBailNotice=1";
                        WebNavigator.getInstance().open(mContext, saleUrl);
                    }

                }
            }
        }, false, true);
    }

    /**
     * Returns true only when the whole chain passes; the first failing branch shows its message
     * and returns false. Branch order sets which message wins. Several branches open dialogs whose
     * confirm path calls doPublish or checkPublishRate again, which restarts this chain.
     */
    private boolean validateBeforePublish() {
        final AuctionSaleBean sale = saleState.getSale();
        AuctionShopBean shop = saleState.getShop();

        if (isEndTimeEmpty()) {
            ToastUtils.showShort("请确保内容填写完善");
        } else if ("0".equals(etStartPrice.getText().toString().trim()) && "1".equals(etIncreasePrice.getText().toString().trim())) {
            if (oneYuanTipPopup == null) {
                oneYuanTipPopup = new ImageDialog().showImage(mContext, R.mipmap.publish_one_tip);
                oneYuanTipPopup.setCoverMargin(0, 25, 0, 15);
            }
            oneYuanTipPopup.show();
        } else if (shop.getTodayPublishedCount() >= shop.getTodayPublishLimit()) {
            //上拍数量限制
            if (!shop.isIsVerify()) {
                showRealNameDialog();
            } else if (shop.getRecentPaidNum() < shop.getVerifyPublishNumMin()) {
                showTipDialog("您最近7天的拍品成交量不足" + shop.getVerifyPublishNumMin() + "个，\n今日已达上拍数量限额" + shop.getTodayPublishLimit() + "个");
            } else if (shop.getRecentPaidNum() > 500) {
                showTipDialog("今日已达上拍数量限额(500个)");
            } else {
                showTipDialog("您最近7天的拍品成交量为" + shop.getRecentPaidNum() +"个，\n今日已达上拍数量限额" + shop.getTodayPublishLimit() + "个");
            }
        } else if (sale.getBidbzj() > 0 && sale.getMultiWins() > 1) {
            showTipDialog("保证金拍品暂不支持多人中拍，请返回修改！");
        } else if (sale.getFixedPrice() > 0 && sale.getMultiWins() > 1) {
            showTipDialog("一口价和多人中拍不可同时设置，请返回修改！");
        } else if (sale.getEndTime() == 0) {
            showTipDialog("请选择截止时间！");
        } else if (category != null && category.getId() == 7 && enableReturnState > 0) {
            showTipDialog("此类拍品为鲜活易腐类，不支持7天包退！");
        } else if (sale.getIncrease() < 1) {
            showTipDialog("最低加价幅度 1 元！");
        } else if (sale.getFixedPrice() != 0 && sale.getFixedPrice() < sale.getBidmoney()) {
            showTipDialog("一口价必须大于起拍价！");
        } else if (sale.getFixedPrice() != 0 && sale.getFixedPrice() < sale.getIncrease()) {
            showTipDialog("加价幅度不能大于一口价！");
        } else if (enableReturnState > 0 && !freePostTag.equalsIgnoreCase(expressFee)) {
            showTipDialog("7天包退拍品必须包邮！");
        } else if (sale.getBidbzj() > 0 && !sale.isAutoPayBzj()
                && !SPUtils.getInstance("wpt_file_common").getBoolean("autoPayBzjNotice")) {
            SPUtils.getInstance("wpt_file_common").put("autoPayBzjNotice", true);
            showAuthDialog("1. 新增 卖家保证金 自动从余额扣除，是否开启此功能？\n2. 此功能可在 卖家设置 -> 上拍设置 中更改", "确认开启", new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    if (which == 1) {
                        WPTHttpManager.getInstance().post("/app/v1.0/my/to-set-auto-pay-bzj-l", new WPTHttpManager.HttpCallback() {
                            @Override
                            public void onHttpResponse(HttpResponse response) throws Exception {
                                if (response.getCode() == 0) {
                                    sale.setAutoPayBzj(true);
                                    doPublish();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // For the special category, a check still in flight blocks silently, and any non-empty
            // state text (format error or server message) is shown in the error dialog. Only an
            // empty state text lets the chain continue.
            if (AuctionTimeUtils.isSpecialCategory(saleState.getOpenGb(), secCategory)) {
                String code = tvCodeState.getText().toString();
                String gbCode = etGbCode.getText().toString().trim();

                if (loadingText.equals(code)) {
                    return false;
                } else if (ObjectUtils.isNotEmpty(code)) {
                    showErrorDialog(code);
                    return false;
                }
            }

            // A library error always blocks with a toast. Library notices, until the seller
            // agrees, are joined one per line, the last newline is cut off, and the text is
            // wrapped by JsonUtils.toJson in the continue dialog.
            if (ObjectUtils.isNotEmpty(saleState.getLib().getLibError())) {
                ToastUtils.showShort(saleState.getLib().getLibError());
            } else if (ObjectUtils.isNotEmpty(saleState.getLib().getLibNotice()) && !agreeSettle) {
                //库相关
                StringBuilder msg = new StringBuilder();
                Iterator iterator = saleState.getLib().getLibNotice().iterator();
                while (iterator.hasNext()) {
                    msg.append((String) iterator.next() + "\n");
                }
                showContinuePublishDialog("该拍品" + JsonUtils.toJson((Object) msg.substring(0, msg.length() - "\n".length())));
            } else if (!WPTUserInfo.getInstance().hasTelephone()) {
                if (verifyPhoneHelper == null) {
                    verifyPhoneHelper = new WPTVerifyPhoneHelper(mContext, new WPTVerifyPhoneHelper.HelperListener() {
                        @Override
                        public void onBack(boolean success) {
                            checkPublishRate();
                        }
                    });
                }
                verifyPhoneHelper.showFirstDialog(null);
            } else if (sale.getMultiWins() > 1 && !SPUtils.getInstance("wpt_file_common").getBoolean("agreeMultiWins")) {
                showAuthDialog("微拍堂多拍，此拍卖将会有多人中拍您的拍品！", "知道了", new DialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dialog, int which) {
                        if (which == 1) {
                            SPUtils.getInstance("wpt_file_common").put("agreeMultiWins", true);
                            checkPublishRate();
                        }
                    }
                });
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog is built once with the first message, and its title is replaced on each later
     * call.
     */
    private void showErrorDialog(String message) {
        if (errorDialog == null) errorDialog = new MessageDialog().buildWithTitle(mContext, message);
        errorDialog.getTitleView().setText(message);
        if (!errorDialog.isShowing()) errorDialog.show();
    }

    /**
     * Created once; the title is updated each time, but a null listener leaves the previous one in
     * place.
     */
    private void showKnownDialog(String title, DialogClickListener listener) {
        if (knownDialog == null) {
            knownDialog = new ChatMenuDialog().createSimple(mContext, title, "我知道了");
            knownDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
        }
        knownDialog.setTitle(title);
        if (listener != null) knownDialog.setListener(listener);
        if (!knownDialog.isShowing()) knownDialog.show();
    }

    private void showRealNameDialog() {
        showAuthDialog("今日已达上拍数量限额，实名认证后可上拍更多拍品", "去实名认证", new DialogClickListener() {
            @Override
            public void onClick(AlertDialog dialog, int which) {
                if (which == 1) {
                    WebNavigator.getInstance().open(AuctionSaleSettingActivity.this.mContext, UrlConfig.myVerifyUrl);
                }
            }
        });
    }

    /**
     * Requires a loaded saleState; 0 or a negative end time counts as empty.
     */
    private boolean isEndTimeEmpty() {
        return saleState.getSale().getEndTime() <= 0;
    }

    private boolean isDepotPro() {
        return saleState.getDepotPro() > 0;
    }

    /**
     * Ignored before loading. The end-time row opens the picker with the current slots and end
     * time. The certificate radio is cleared and toggled so the group listener fires. More
     * settings passes the state and server time in milliseconds with request code 100.
     */
    @OnClick({R.id.tv_endTime, R.id.tv_bail, R.id.rb_zc, R.id.rl_moreSetting})
    public void onViewClicked(View view) {
        if (saleState == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_endTime:
                if (endTimePicker != null) endTimePicker.show(timeRanges, saleState.getSale().getEndTime(), saleState.getShop(), true);
                break;

            case R.id.tv_bail:
                checkAgreeBzj();
                break;
            case R.id.rb_zc:
                rgCertificateType.clearCheck();
                rbZc.toggle();
                break;
            case R.id.rl_moreSetting:
                if (saleState != null) {
                    Intent intent = new Intent(mContext, SaleAdvancedSettingActivity.class);
                    intent.putExtra("stateBean", saleState);
                    intent.putExtra("resNowTime", serverTime * 1000L);
                    startActivityForResult(intent, 100);
                }
                break;
        }
    }

    /**
     * Despite its name, startPriceFilled checks the increment field: it must be non-empty and
     * parse to at least 1. With an increment of "0" or no end time the button stays disabled.
     */
    private void updatePublishButton() {
        if (saleState == null) {
            tvRightBtn.setAlpha(0.5f);
            tvRightBtn.setEnabled(false);
            return;
        }

        boolean startPriceFilled = etIncreasePrice.getText().length() != 0 && Long.valueOf(etIncreasePrice.getText().toString()) >= 1;
        boolean endTimeSelected = saleState.getSale().getEndTime() > 0;

        boolean canPublish = startPriceFilled && endTimeSelected;

        if (canPublish) {
            tvRightBtn.setAlpha(1.0f);
            tvRightBtn.setEnabled(true);
        } else {
            tvRightBtn.setAlpha(0.5f);
            tvRightBtn.setEnabled(false);
        }
    }

    /**
     * Publishing ends the top-tip hint, so the flag is cleared and any popup closed before the
     * rate check starts the flow.
     */
    @Override
    protected void clickRightBtn() {
        super.clickRightBtn();

        if (saleState == null) return;

        showTopTip = false;
        if (tipsPopup != null && tipsPopup.isShowing()) tipsPopup.dismiss();

        checkPublishRate();
    }

    /**
     * Free postage cannot be turned off for depot products or while 7-day return is on. The switch
     * is set back to checked; since it is already notifying its listener, that nested setChecked
     * causes no second callback.
     */
    private boolean checkFreePostSwitch(CompoundButton buttonView, boolean isChecked) {
        if (isDepotPro() && freePostTag.equalsIgnoreCase(expressFee) && !isChecked) {
            ToastUtils.showShort("产品库拍品必须包邮");
            buttonView.setChecked(true);
            return false;
        } else if (enableReturnState > 0 && freePostTag.equalsIgnoreCase(expressFee) && !isChecked) {
            ToastUtils.showShort("7天包退拍品必须包邮");
            buttonView.setChecked(true);
            return false;
        }
        return true;
    }

    /**
     * Stores the agreement together with the current return and postage choices; loadSaleInit
     * reads these back for non-draft sales.
     */
    private void agreeReturnPolicy() {
        saleState.getShop().setAgreeReturn(1);
        SPUtils.getInstance("wpt_file_common").put("agreeReturn", 1);
        SPUtils.getInstance("wpt_file_common").put("enableReturn", enableReturnState);
        SPUtils.getInstance("wpt_file_common").put("expressFee", expressFee);
    }

    /**
     * Hides the soft keyboard on touches before normal event dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PercentTextWatcher.hideKeyboardOnTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only result 99 for request 100 with data is accepted. The returned open time is already in
     * milliseconds, so the slots are rebuilt from it directly before the views are refilled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode && 99 == resultCode && data != null) {
            saleState = (SaleSettingInitModel.DataBean)data.getSerializableExtra("stateBean");
            timeRanges = AuctionTimeUtils.buildEndTimeSlots(saleState.getSale().getOpenTime(), serverTime * 1000L);
            fillViews();
            updateMoreData();
        }
    }

    /**
     * Turning return on also turns free postage on; that is a different switch, so its own
     * callback runs and updates expressFee. Both branches persist their choice only after their
     * check allows it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_retreating:
                boolean success = checkRetreatingSwitch(buttonView, isChecked);
                if (success) {
                    enableReturnState = isChecked ? 1 : 0;
                    SPUtils.getInstance("wpt_file_common").put("enableReturn", enableReturnState);
                    if (isChecked) switchFreePost.setChecked(true);
                }

                break;
            case R.id.switch_freePost:
                boolean allow = checkFreePostSwitch(buttonView, isChecked);
                if (allow) {
                    // An empty string means not free-post. doPublish sends "freePost" only for the
                    // free-post tag and "otherPost" for anything else.
                    expressFee = isChecked ? freePostTag : "";
                    SPUtils.getInstance("wpt_file_common").put("expressFee", expressFee);
                }
                break;
        }
    }

    /**
     * If return is already on and the category requires it, turning it off is refused. If the shop
     * has already agreed, the agreement is persisted and the change allowed. Otherwise the switch
     * is reverted without a new callback and an agreement dialog opens; accepting saves the
     * agreement and sets the switch again, which re-enters onCheckedChanged and now passes the
     * agreed branch.
     */
    private boolean checkRetreatingSwitch(final CompoundButton buttonView, final boolean isChecked) {
        if (enableReturnState > 0) {
            if  (secCategory != null && secCategory.getEnableReturn() > 0) {
                if (!isChecked) {
                    showErrorDialog("此分类必须设置7天包退");
                    buttonView.setChecked(true);
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else if (saleState.getShop().getAgreeReturn() > 0) {
            agreeReturnPolicy();
            return true;
        } else {
            buttonView.setChecked(!isChecked);
            String msg = "确认收货后，拍品进入7天包退期，包退期后货款自动解冻";
            showAuthDialog(msg, "同意", new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    if (which == 1) {
                        agreeReturnPolicy();
                        buttonView.setChecked(isChecked);
                    }
                }
            });
            return false;
        }
    }
}
