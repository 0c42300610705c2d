/*
 * Drives the gift-pack and first-sign-in popups at app start through one shared instance.
 * startGiftPack stores the context. It compares the login state and the time since the last gift
 * request, kept under AppConfig.giftTimeKey in the "wpt_file_common" preferences, against a 6-hour
 * and a 30-day window. From that it either asks for the initial gift pack or checks first sign-in.
 * Responses open dialogs on the shared GiftDialog, and taps come back through onDialogClick. That
 * listener may log in, fetch coupons, claim a pack, open membership or show the agreement. Failed
 * gift requests fall back to the first-sign-in check.
 */
package com.brabenor.wpt.wptnative.helper;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.FirstSignModel;
import com.brabenor.wpt.wptnative.model.GiftCouponsModel;
import com.brabenor.wpt.wptnative.model.InitGiftPackModel;
import com.brabenor.wpt.wptnative.model.PackageBean;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.GiftDialog;
import com.evrenor.library.image.ImageLoader;

import java.util.HashMap;

public class WPTGiftHelper {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static WPTGiftHelper instance;

    /**
     * Set by startGiftPack. Every dialog and navigation uses it, so startGiftPack must run before
     * any other path.
     */
    private Context mContext;
    private GiftDialog dialogGiftPack;
    /**
     * Response code from to-receive-gift-pack that leads to the old-user dialog instead of the
     * amount dialog.
     */
    private final int giftPackOldUser = 2900;
    private boolean startLogin;

    /**
     * 30 days is 1000*60*60*24*30 = 2,592,000,000 ms, which exceeds int max (2,147,483,647). The
     * leading 1000L keeps the product in long arithmetic.
     */
    private final long illiteracyTimeFlag = 1000L * 60 * 60 * 24 * 30;
    /**
     * 6 hours is 21,600,000 ms, which fits in int before widening to long.
     */
    private final long newUserTimeFlag =  1000 * 60 * 60 * 6;
    private AlertDialog agreementDialog = null;
    private String agreementHtml;
    private AlertDialog firstSignDialog = null;

    public static WPTGiftHelper getInstance() {
        if (instance == null) {
            instance = new WPTGiftHelper();
        }
        return instance;
    }

    public WPTGiftHelper() {

    }

    //初始化新手礼包
    private void reqInitGiftPack(String urlPath) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "1");

        // urlPath is passed as given, so callers supply the full address. A 0 code records the
        // request time, which restarts the 6-hour and 30-day windows. The popup opens only when
        // the payload has non-empty button text.
        WPTHttpManager.getInstance().post(urlPath, paramMap, InitGiftPackModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    SPUtils.getInstance("wpt_file_common").put(AppConfig.giftTimeKey,System.currentTimeMillis());
                    InitGiftPackModel bean = (InitGiftPackModel)response.getData();
                    if (bean.getData() != null && ObjectUtils.isNotEmpty(bean.getData().getButtonText())) {
                        showInitGift(bean.getData());
                    }
                } else {
                    // On failure, the first-sign check runs only for a logged-in user.
                    if (WPTUserInfo.getInstance().isLogin()) {
                        getFirstSign();
                    }
                }
            }
        },false,false);
     }

    /**
     * The stored list is a run of brace-wrapped login URIs such as "{a}{b}". Matching with the
     * braces keeps "a" from matching inside "{ab}". The request is sent only when the current URI
     * is absent.
     */
    private void getFirstSign() {
        SPUtils spUtils = SPUtils.getInstance("wpt_file_common");
        String spFirstSignList = spUtils.getString("user_uri_first_sign_list","");

        String mLoginUri = WPTUserInfo.getInstance().getLogin_uri();
        if (!spFirstSignList.contains("{" + mLoginUri + "}")) {
            reqFirstSign(spFirstSignList,mLoginUri);
        }
    }

    //重新登录后的逻辑
    private void loginAgainReq(InitGiftPackModel.DataBean giftBean) {
        // After login succeeds, the gift dialog closes and init-gift-pack is requested again with
        // the button's API path, passed as-is.
        WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                closeGiftDialog();
                reqInitGiftPack(giftBean.getButtonApi());
            }
        });
    }

    //重新登录后跳转web页的逻辑
    private void loginAgainGoWeb(InitGiftPackModel.DataBean giftBean) {
        // After login succeeds, the gift dialog closes and the button's link opens in the web
        // navigator.
        WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                closeGiftDialog();
                WebNavigator.getInstance().open(mContext, giftBean.getButtonHref());
            }
        });
    }

    /**
     * Dropping the reference makes initAgreementDlg rebuild the view and read the asset again.
     */
    private void closeAgreementDlg() {
        if (agreementDialog != null) {
            agreementDialog.dismiss();
            agreementDialog = null;
        }
    }

    private void initAgreementDlg() {
        //agreementDialog对象可能已经被释放，需要重新创建
        if (agreementDialog == null) {
            // Not cancelable, so only the close button dismisses it.
            agreementDialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme)
                    .setCancelable(false).create();
            Window window = agreementDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams attributes = window.getAttributes();
            // Sizes the window to the screen minus margins: a 1080 px wide screen at density 3
            // gives 1080 - 180 = 900 px wide.
            attributes.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
            attributes.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(140);
            window.setAttributes(attributes);

            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_maotai_agreement, null);
            final TextView content = view.findViewById(R.id.tv_txt);

            agreementHtml = CommonUtils.readAssetFile(mContext, "agreement.html");
            content.setText(Html.fromHtml(agreementHtml));

            View btnClose = view.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing without clearing the field lets the next show reuse the built
                    // view without rereading agreement.html.
                    if (agreementDialog != null) {
                        agreementDialog.dismiss();
                    }
                }
            });

            agreementDialog.setView(view);
        }
    }

    private void reqCoupons() {
        // The result is read from the model's own code, not the response code. A 0 code routes by
        // scene coupon type. Anything else replaces the current dialog with the old-user dialog,
        // so dialogGiftPack must already exist, as it does when a dialog click leads here.
        WPTHttpManager.getInstance().get("/app/v1.0/giftpack/scene-user-send-coupons-l", null, GiftCouponsModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                GiftCouponsModel bean = (GiftCouponsModel)response.getData();
                if(bean.getCode() == 0){
                    int couponType = bean.getData().getSceneCouponType();
                    showCoupon(couponType);
                }else{
                    dialogGiftPack.dismissDialog();
                    dialogGiftPack.showOldUserGiftDialog(2);
                }
            }
        },false);
    }

    /**
     * The URI is appended to the list read before the request and saved before the dialog shows,
     * so each login URI gets this dialog once. Nothing is stored when the user is not signing in
     * for the first time.
     */
    private void reqFirstSign(final String spFirstSignUriList, final String mLoginUri) {
        WPTHttpManager.getInstance().post("/app/v1.0/bean/get-first-sign-in-l", null, FirstSignModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    FirstSignModel bean = (FirstSignModel)response.getData();
                    if (bean.getData().isIsFirstSignIn()) {
                        SPUtils.getInstance("wpt_file_common").put("user_uri_first_sign_list", spFirstSignUriList + "{" + mLoginUri + "}");
                        showFirstSignDlg(bean.getData());
                    }
                }
            }
        }, false);
    }

    /**
     * Clearing the field makes the next show rebuild the dialog with new data.
     */
    private void closeFirstSignDlg() {
        if (firstSignDialog != null) {
            firstSignDialog.dismiss();
            firstSignDialog = null;
        }
    }

    /**
     * The bean is bound only when the dialog is first built; later calls reuse that image and link
     * until closeFirstSignDlg clears the dialog.
     */
    private void initFirstSignDlg(final FirstSignModel.DataBean bean) {
        if (firstSignDialog == null) {
            // Cancelable, unlike the agreement dialog, so back or an outside tap also closes it.
            firstSignDialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme)
                    .setCancelable(true).create();
            Window window = firstSignDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams attributes = window.getAttributes();
            // Full screen width, with the height following the content.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);

            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_first_sign, null);
            View btnClose = view.findViewById(R.id.iv_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFirstSignDlg();
                }
            });
            ImageView ivImg = view.findViewById(R.id.iv_go);
            ImageLoader.with(mContext).load(bean.getImg()).into(ivImg);

            // Closes the dialog before navigating so it does not stay on top of the opened page.
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFirstSignDlg();
                    WebNavigator.getInstance().open(mContext, bean.getHref());
                }
            });

            firstSignDialog.setView(view);
        }

    }

    private void showFirstSignDlg(final FirstSignModel.DataBean bean) {
        initFirstSignDlg(bean);
        // Skips show() when the dialog is already visible, for example after a second first-sign
        // response.
        if (firstSignDialog != null && !firstSignDialog.isShowing()) {
            firstSignDialog.show();
        }
    }

    private void reqOpenMember() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("from", "scene");
        // No model class is given, so only the code is checked. On 0 the current dialog closes and
        // the next membership step shows on the same GiftDialog instance.
        WPTHttpManager.getInstance().get("/app/v1.0/member/open-l", paramMap, null, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() == 0) {
                    closeGiftDialog();
                    dialogGiftPack.showMaotaiTwoDialog();
                }
            }
        });
    }

    private void reqGetGiftPack() {
        // 0 shows the received amount and 2900 shows the old-user dialog. Any other code leaves
        // the current dialog open.
        WPTHttpManager.getInstance().post("/app/v1.0/giftpack/to-receive-gift-pack-l", null, PackageBean.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    closeGiftDialog();
                    PackageBean bean = (PackageBean) response.getData();
                    dialogGiftPack.showNewUserGiftDialog("" + bean.getData().getMoney(), 1);
                } else if (response.getCode() == giftPackOldUser) {
                    closeGiftDialog();
                    dialogGiftPack.showOldUserGiftDialog(2);
                }
            }
        });
    }

    private void reqGiftPack() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "1");
        WPTHttpManager.getInstance().post("/app/v1.0/giftpack/receive-gift-pack", paramMap, PackageBean.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                // The request time is saved before the code is checked, so a failed request also
                // restarts the 6-hour and 30-day windows.
                SPUtils.getInstance("wpt_file_common").put(AppConfig.giftTimeKey, System.currentTimeMillis());
                if (response.getCode() == 0) {
                    PackageBean bean = (PackageBean) response.getData();
                    int money = bean.getData().getMoney();
                    String title = bean.getData().getTitle();
                    showGiftPack(title, money);
                } else {
                    getFirstSign();
                }
            }
        }, false);
    }

    /**
     * Only dismisses; the instance stays, so later show calls on it still work. releaseDialog in
     * destroy is the full teardown.
     */
    private void closeGiftDialog() {
        if (dialogGiftPack != null) {
            dialogGiftPack.dismissDialog();
        }
    }

    /**
     * Replaces dialogGiftPack with a new dialog bound to the current context and listener before
     * showing the amount.
     */
    private void showGiftPack(String title, int money) {
        closeGiftDialog();

        dialogGiftPack = new GiftDialog(mContext);
        dialogGiftPack.setListener(onDialogClick);
        dialogGiftPack.showAmountGiftDialog("" + money, title, 0);
    }

    /**
     * Type 1 requests a gift pack, choosing the call by startLogin. Types 2 to 4 show their
     * dialogs on the same instance. Any other type leaves the dialog closed.
     */
    private void showCoupon(int couponType) {
        closeGiftDialog();

        switch (couponType) {
            case 1:
                if (startLogin) {
                    reqGiftPack();
                } else {
                    reqGetGiftPack();
                }
                break;
            case 2:
                dialogGiftPack.showMaotaiOneDialog(3,4);
                break;
            case 3:
                dialogGiftPack.showMaotaiThreeDialog();
                break;
            case 4:
                dialogGiftPack.showMaotaiFourDialog();
                break;
        }
    }

    /**
     * dialogGiftPack keeps its reference after release.
     */
    public void destroy() {
        closeFirstSignDlg();
        closeAgreementDlg();
        if (dialogGiftPack != null) {
            dialogGiftPack.releaseDialog();
        }
    }

    private void showInitGift(InitGiftPackModel.DataBean dataBean) {
        closeGiftDialog();

        dialogGiftPack = new GiftDialog(mContext);
        dialogGiftPack.setListener(onDialogClick);
        // 100 is the tag that sends this dialog's taps to the two-argument onClick below.
        dialogGiftPack.showNewGiftPackDialog(dataBean,100);
    }

    /**
     * Entry point that must be called with a live context, because every later dialog is built
     * from it.
     */
    public void startGiftPack(Context mContext) {
        this.mContext = mContext;

        long nowTime = System.currentTimeMillis();
        long lastGiftTime = SPUtils.getInstance("wpt_file_common").getLong(AppConfig.giftTimeKey,0);
        //判断首次进app
        if (!WPTUserInfo.getInstance().isLogin() && (nowTime - lastGiftTime) > newUserTimeFlag) {
            reqInitGiftPack(AppConfig.apiUrl + "/app/v1.0/giftpack/init-gift-pack");
        } else if (WPTUserInfo.getInstance().isLogin()) {
            //判断是否回流用户
            if(nowTime - lastGiftTime > illiteracyTimeFlag){
                reqInitGiftPack(AppConfig.apiUrl + "/app/v1.0/giftpack/init-gift-pack");
            }else{
                getFirstSign();
            }
        }
    }

    /**
     * Routes GiftDialog taps. The one-argument form takes types 0 to 4, and the two-argument form
     * takes the initial-pack dialog.
     */
    GiftDialog.GiftClickListener onDialogClick = new GiftDialog.GiftClickListener() {
        @Override
        public void onClick(int type) {
            switch (type) {
                case 0: //"立即领取" 和 "立即签到"
                    // With startLogin set the pack is claimed directly; otherwise login is ensured
                    // first and coupons are fetched afterwards.
                    if (startLogin) {
                        reqGetGiftPack();
                    }else{
                        WebLoginHelper.ensureLogin(mContext, new WebLoginHelper.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                reqCoupons();
                            }
                        });
                    }


                    break;
                case 1://查看详情
                    closeGiftDialog();
                    WebNavigator.getInstance().open(mContext, UrlConfig.noviceUrl);

                    break;
                case 2: //稍后再说
                    closeGiftDialog();

                    break;
                case 3: //立即开通
                    reqOpenMember();
                break;
                case 4: //活动协议
                    // Builds the agreement dialog if it was released, then shows it unless it is
                    // already visible.
                    initAgreementDlg();
                    if (agreementDialog != null && !agreementDialog.isShowing()) {
                        agreementDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(int type, InitGiftPackModel.DataBean giftBean) {
            switch (type) {
                case 100:
                    // A button API takes priority over a button link, and both go through a login
                    // first. A null bean or empty fields just close the dialog.
                    if (giftBean != null) {
                        if (ObjectUtils.isNotEmpty(giftBean.getButtonApi())) {
                            loginAgainReq(giftBean);
                        } else if (ObjectUtils.isNotEmpty(giftBean.getButtonHref())) {
                            loginAgainGoWeb(giftBean);
                        } else {
                            closeGiftDialog();
                        }
                    } else {
                        closeGiftDialog();
                    }
                    break;
                default:
                    // Any other tag only closes the dialog.
                    closeGiftDialog();
                    break;
            }
        }
    };
}
