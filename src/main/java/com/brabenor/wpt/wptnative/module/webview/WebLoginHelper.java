/*
 * Runs two login flows, by phone verification code and by WeChat authorization, and reports the
 * outcome to the hosting screen. showLoginDialog shows a phone entry dialog filled from the last
 * saved phone and country. Its next button saves those values and calls sendVerifyCode, which on a
 * successful first send opens a four-box code dialog; filling the fourth box sends the joined code
 * to doLogin. The WeChat path sends an auth request, and the code comes back through the
 * WxCodeHandler that the constructor registers on the application object, which also calls
 * doLogin. The flows share the LayoutDialog slot, the dismissWithoutFailure flag, loginCallback
 * and countDownTimer.
 */
package com.brabenor.wpt.wptnative.module.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.DeviceInfo;
import com.brabenor.wpt.util.ToastHelper;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.report.PushAliasManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.base.WPTIMInfo;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.country.CountryBean;
import com.brabenor.wpt.wptnative.country.SelCountryActivity;
import com.brabenor.wpt.wptnative.helper.WPTScHelper;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.LoginModel;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;
import com.brabenor.wpt.wptnative.view.dialog.ProgressDialog;
import com.brabenor.wpt.wptnative.view.defineview.CountDownButton;
import com.brabenor.wpt.wptnative.view.defineview.PhoneInputWatcher;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Implements the country listener so that SelCountryActivity, once given this instance as its
 * static listener, can push the chosen country back into the open login dialog through
 * onCountryChanged.
 */
public class WebLoginHelper implements SelCountryActivity.CountryListener {
    private Context context;
    /**
     * May be null, as it is for helpers built by ensureLogin; doLogin sends what 16384 to it on
     * success only when it is set.
     */
    private Handler resultHandler;
    /**
     * Set only by showLoginDialog, and only when its first argument is non-null, so a later call
     * with no callback keeps the earlier one; doLogin calls onFailed or onSuccess on it.
     */
    private LoginCallback loginCallback;

    /**
     * The tipsType values for sendVerifyCode. They pick the toast shown after a successful send
     * and whether a new code dialog opens (first send) or the existing countdown restarts (resend
     * or call).
     */
    private final int firstSendType = 1;
    private final int resendSendType = 2;
    private final int callSendType = 3;
    /**
     * Equal to firstSendType, so the next button's send takes the first-send branch and opens the
     * code dialog.
     */
    private final int defaultSendType = 1;
    private final int altSendType = 2;

    /**
     * Bound each time showLoginDialog runs and read later by onCountryChanged; they stay null
     * until the first showLoginDialog call.
     */
    private EditText phoneEditText;
    private Button nextButton;
    private TextView countrySimpleNameView;
    private TextView countryCodeView;

    /**
     * Replaced with a new instance each time a code dialog is built, and restarted by
     * sendVerifyCode after a successful resend or call. It is null until the first code dialog
     * exists.
     */
    private CountDownButton countDownTimer;

    /**
     * Read by the login dialog's dismiss listener. showLoginDialog sets it to false, and it is set
     * to true before every dismissal that must not report a failed login.
     */
    private boolean dismissWithoutFailure;

    private final int focusMessageWhat = 100;
    // Focuses the EditText carried in the message and shows the soft keyboard
    private final Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only focusMessageWhat is handled; the message carries the EditText to focus in obj,
            // and any other what is ignored.
            switch (msg.what) {
                case focusMessageWhat:
                    EditText editText = (EditText) msg.obj;
                    showKeyboard(context, editText);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every new helper hands a fresh WxCodeHandler to the application object, so WeChat auth codes
     * that arrive through it run doLogin on this instance with this instance's callback and result
     * handler.
     */
    public WebLoginHelper(Context context, Handler handler) {
        this.context = context;
        this.resultHandler = handler;

        WxCodeHandler wxCodeHandler = new WxCodeHandler();
        MyApp.getInstance().setWxLoginHandler(wxCodeHandler);
    }

    /**
     * Mutates params and returns the same map with a single extra "deviceInfo" entry whose value
     * is a JSON object string holding deviceId, channel, os and appVersion.
     */
    private LinkedHashMap<String, String> addDeviceInfo(Context context, LinkedHashMap<String, String> params) {
        HashMap<String, String> deviceInfo = new HashMap<String, String>();
        String deviceId = DeviceInfo.getDeviceId(MyApp.getInstance().getApplicationContext());
        String androidId = DeviceUtils.getAndroidID();
        String mac = DeviceUtils.getMacAddress();
        // The device id falls back in order: the app's own id, then the Android ID, then the MAC
        // address, then an empty string. Example: a blank app id and an Android ID of "a1" send
        // "a1".
        if (CommonUtils.isBlank(deviceId)) {
            if (!CommonUtils.isBlank(androidId)) {
                deviceId = androidId;
            } else if (!CommonUtils.isBlank(mac)) {
                deviceId = mac;
            } else {
                deviceId = "";
            }
        }
        deviceInfo.put("deviceId", deviceId);
        deviceInfo.put("channel", WPTScHelper.getInstance().getSc());
        deviceInfo.put("os", "android");
        deviceInfo.put("appVersion", AppUtils.getAppVersionName());
        // The four fields go as one JSON string rather than separate form fields; since they sit
        // in a HashMap, the key order inside the JSON is not fixed.
        params.put("deviceInfo", new Gson().toJson(deviceInfo));
        return params;
    }

    /**
     * Does nothing at all when callback is null, not even showing a dialog. A logged-in user gets
     * onSuccess synchronously. Otherwise a new helper with no result handler shows the login
     * dialog, and the callback fires once the request finishes.
     */
    public static void ensureLogin(Context context, LoginCallback callback) {
        if (callback != null) {
            if (!WPTUserInfo.getInstance().isLogin()) {
                WebLoginHelper loginHelper = new WebLoginHelper(context, null);
                loginHelper.showLoginDialog(callback);
            } else {
                callback.onSuccess();
            }
        }
    }

    /**
     * verifyCodeTelephone is the number with spaces removed and is sent to the server;
     * telephoneAfformat is the formatted text shown to the user. showCountDownView is true after a
     * successful first send, which starts the timer with resend disabled, and false after the
     * server rejected the send, which leaves resend enabled at once.
     */
    private void showVerifyCodeDialog(final Context context, final String verifyCodeTelephone, final String telephoneAfformat, final String nationCode, boolean showCountDownView) {
        dismissWithoutFailure = true;
        Window win = LayoutDialog.showLayout(context, R.layout.dialog_webview_vercode);
        final EditText etOne = (EditText) win.findViewById(R.id.et_webcode_one);
        final EditText etTwo = (EditText) win.findViewById(R.id.et_webcode_two);
        final EditText etThree = (EditText) win.findViewById(R.id.et_webcode_three);
        final EditText etFour = (EditText) win.findViewById(R.id.et_webcode_four);
        final ImageView ivBack = (ImageView) win.findViewById(R.id.iv_webcode_back);
        final ImageView ivClose = (ImageView) win.findViewById(R.id.iv_webcode_close);
        final TextView tvTelephoneAfformat = (TextView) win.findViewById(R.id.tv_webcode_phone);
        tvTelephoneAfformat.setText(telephoneAfformat);
        // Going back rebuilds the phone dialog with the stored callback; showLoginDialog clears
        // the session again and resets dismissWithoutFailure to false.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginDialog(loginCallback);
            }
        });
        // Because dismissWithoutFailure is true while this dialog is up, the dismiss listener
        // stays silent, so closing here reports the failure to a WebviewActivity directly and
        // posts sticky event 22.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(context, etOne);
                hideKeyboard(context, etTwo);
                hideKeyboard(context, etThree);
                hideKeyboard(context, etFour);
                LayoutDialog.dismiss();
                if (context instanceof WebviewActivity) {
                    ((WebviewActivity) context).notifyLoginFailed();
                }
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventBusModel(22));
            }
        });
        final Button btnTime = (Button) win.findViewById(R.id.btn_webcode_time);
        LinearLayout llNotcode = (LinearLayout) win.findViewById(R.id.ll_webcode_notcode);
        llNotcode.setTag(nationCode);
        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode(verifyCodeTelephone, telephoneAfformat, "sms", resendSendType, nationCode);
            }
        });
        // A 60000 ms countdown ticking every 1000 ms, which is 60 ticks. The button and the
        // call-me view are handed to CountDownButton, which drives them while it runs.
        countDownTimer = new CountDownButton(btnTime, llNotcode, 60000, 1000);
        if (showCountDownView) {
            btnTime.setEnabled(false);
            llNotcode.setVisibility(View.INVISIBLE);
            countDownTimer.start();
        } else {
            btnTime.setText("重新发送");
            btnTime.setEnabled(true);
            // Without a countdown, the call-me option is made visible only for nation code 86. For
            // any other code it keeps whatever visibility the layout gives it.
            if (!TextUtils.isEmpty(nationCode) && nationCode.equals("86")) {
                llNotcode.setVisibility(View.VISIBLE);
            }
        }
        llNotcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallCodeDialog(verifyCodeTelephone, telephoneAfformat, nationCode);
            }
        });

        // Focus and the soft keyboard are requested through focusHandler 200 ms after the layout
        // is shown, not inside this method.
        focusHandler.sendMessageDelayed(focusHandler.obtainMessage(focusMessageWhat, etOne), 200);
        // The four boxes each take one character. Typing a character first makes all four boxes
        // unfocusable, then enables and focuses only the next box. Emptying a box moves focus
        // back. Example: typing "5" into the first box gives length 1, so focus goes to the second
        // box.
        etOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int len = etOne.getText().toString().length();
                if (len == 1) {
                    disableCodeInputs(etOne, etTwo, etThree, etFour);
                    etTwo.setFocusable(true);
                    etTwo.setFocusableInTouchMode(true);
                    etTwo.requestFocus();
                } else if (len == 0) {
                    disableCodeInputs(etOne, etTwo, etThree, etFour);
                    etOne.setFocusable(true);
                    etOne.setFocusableInTouchMode(true);
                    etOne.requestFocus();
                }
            }
        });
        etTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int len = etTwo.getText().toString().length();
                if (len == 1) {
                    disableCodeInputs(etOne, etTwo, etThree, etFour);
                    etThree.setFocusable(true);
                    etThree.setFocusableInTouchMode(true);
                    etThree.requestFocus();
                } else if (len == 0) {
                    disableCodeInputs(etOne, etTwo, etThree, etFour);
                    etOne.setFocusable(true);
                    etOne.setFocusableInTouchMode(true);
                    etOne.requestFocus();
                }
            }
        });
        etThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int len = etThree.getText().toString().length();
                if (len == 1) {
                    disableCodeInputs(etOne, etTwo, etThree, etFour);
                    etFour.setFocusable(true);
                    etFour.setFocusableInTouchMode(true);
                    etFour.requestFocus();
                } else if (len == 0) {
                    disableCodeInputs(etOne, etTwo, etThree, etFour);
                    etTwo.setFocusable(true);
                    etTwo.setFocusableInTouchMode(true);
                    etTwo.requestFocus();
                }
            }
        });
        etFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                int len = etFour.getText().toString().length();
                // A character in the fourth box submits at once, with no focus change; the joined
                // code is read from all four boxes.
                if (len == 1) {
                    submitVerifyCode(etOne, etTwo, etThree, etFour, verifyCodeTelephone, nationCode);
                } else if (len == 0) {
                    disableCodeInputs(etOne, etTwo, etThree, etFour);
                    etThree.setFocusable(true);
                    etThree.setFocusableInTouchMode(true);
                    etThree.requestFocus();
                }
            }
        });
        // A delete on a box that is already empty changes no text, so the text watchers do not
        // fire; these key listeners handle that case. Returning false lets the key event still
        // reach the box's default handling.
        etOne.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    int len = etOne.getText().toString().length();
                    if (len == 0) {
                        disableCodeInputs(etOne, etTwo, etThree, etFour);
                        etOne.setFocusable(true);
                        etOne.setFocusableInTouchMode(true);
                        etOne.requestFocus();
                    }
                }
                return false;
            }
        });
        etTwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A delete on an empty second box also clears the first box, and the first box's
                // watcher then refocuses the first box. Example: boxes "1", "" with a delete in
                // the second box leave all empty, with focus on the first.
                if(keyCode == KeyEvent.KEYCODE_DEL){
                    int len = etTwo.getText().toString().length();
                    if(len == 0){
                        etOne.setText("");
                        disableCodeInputs(etOne, etTwo, etThree, etFour);
                        etOne.setFocusable(true);
                        etOne.setFocusableInTouchMode(true);
                        etOne.requestFocus();
                    }
                }
                return false;
            }
        });
        etThree.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL){
                    int len = etThree.getText().toString().length();
                    if(len == 0){
                        // Clearing the second box fires its watcher, which moves focus to the
                        // first box; the lines after it then move focus back to the second box, so
                        // it ends there.
                        etTwo.setText("");
                        disableCodeInputs(etOne, etTwo, etThree, etFour);
                        etTwo.setFocusable(true);
                        etTwo.setFocusableInTouchMode(true);
                        etTwo.requestFocus();
                    }
                }
                return false;
            }
        });
        etFour.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL){
                    int len = etFour.getText().toString().length();
                    if(len == 0){
                        // Clearing the third box triggers its watcher, which focuses the second
                        // box; the explicit steps that follow move focus back to the third box.
                        etThree.setText("");
                        disableCodeInputs(etOne, etTwo, etThree, etFour);
                        etThree.setFocusable(true);
                        etThree.setFocusableInTouchMode(true);
                        etThree.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Clears both focus flags on all four boxes so that the next requestFocus can land only on the
     * one box the caller re-enables right after.
     */
    private void disableCodeInputs(EditText etOne, EditText etTwo, EditText etThree, EditText etFour) {
        etOne.setFocusable(false);
        etOne.setFocusableInTouchMode(false);
        etTwo.setFocusable(false);
        etTwo.setFocusableInTouchMode(false);
        etThree.setFocusable(false);
        etThree.setFocusableInTouchMode(false);
        etFour.setFocusable(false);
        etFour.setFocusableInTouchMode(false);
    }

    /**
     * Joins the boxes in order, for example "1", "2", "3", "4" into "1234". It sends type "0" with
     * loginType 2, so doLogin shows the progress dialog and resets the boxes when the response
     * arrives.
     */
    private void submitVerifyCode(final EditText etOne, final EditText etTwo, final EditText etThree, final EditText etFour, String verifyCodeTelephone, String nationCode) {
        KeyboardUtils.hideSoftInput(etFour);
        String verCode = etOne.getText().toString() + etTwo.getText().toString() + etThree.getText().toString() + etFour.getText().toString();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("type", "0");
        params.put("verifyCode", verCode);
        params.put("telephone", verifyCodeTelephone);
        params.put("nationCode", nationCode);
        doLogin(params, 2, etOne, etTwo, etThree, etFour);
    }

    /**
     * A non-cancelable dialog, 305 dp wide once converted to pixels, that can be closed only by
     * its two buttons. Confirm asks for a "call" code with callSendType, which restarts the
     * countdown on success.
     */
    private void showCallCodeDialog(final String verifyCodeTelephone, final String telephoneAfformat, final String nationCode) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(false).create();
        dialog.show();
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = CommonUtils.dipToPx(context, 305);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
        win.setContentView(R.layout.call_vercode_diglog);
        Button btnConfirm = (Button) win.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) win.findViewById(R.id.btn_cancel);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendVerifyCode(verifyCodeTelephone, telephoneAfformat, "call", callSendType, nationCode);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // loginType 2 is the verification code login, 1 the WeChat login
    private void doLogin(LinkedHashMap<String, String> params, final int loginType, final EditText etOne, final EditText etTwo, final EditText etThree, final EditText etFour) {
        // The progress dialog is shown here only for code login; for WeChat it was shown by
        // startWechatLogin and dismissed by WxCodeHandler before this call.
        if (loginType == 2) {
            showLoggingInDialog();
        }
        // Adds the device info entry to the caller's map before posting it.
        LinkedHashMap<String, String> newParams = addDeviceInfo(context, params);
        WPTHttpManager.getInstance().post("/app/v1.0/user/login", newParams, LoginModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Runs for every response, success or failure. The sale draft keys are emptied,
                // and the code boxes are cleared and refocused; that reset is a no-op on the
                // WeChat path, where the boxes are null.
                clearSaleDraftCache();
                resetCodeInputs(etOne, etTwo, etThree, etFour);
                if (loginType == 2) {
                    dismissLoggingInDialog();
                }
                // The outer code is the HTTP layer's result. A failure there clears the IM info,
                // user info and cached headers. A non-zero code inside the LoginModel body only
                // shows the server's message, which "" + turns into "null" when missing, and
                // leaves the session alone.
                if (response.getCode() != 0) {
                    WPTIMInfo.getInstance().clearInfo();
                    WPTUserInfo.getInstance().clearInfo();
                    WPTHttpManager.getInstance().clearHeaders();
                    ToastUtils.showShort(R.string.wpt_login_fail);
                    if (loginCallback != null) {
                        loginCallback.onFailed();
                    }
                } else {
                    LoginModel result = (LoginModel) response.getData();
                    if (result.getCode() != 0) {
                        ToastUtils.showShort("" + result.getMsg());
                        if (loginCallback != null) {
                            loginCallback.onFailed();
                        }
                    } else {
                        // The user is stored before the headers are cleared, so the next request
                        // builds its headers after login. The sale source is then fixed and the
                        // push alias set. Order of notifications: result handler what 16384,
                        // sticky event 3, then the callback's onSuccess.
                        WPTUserInfo.getInstance().writeUserInfo(result.getData());
                        WPTHttpManager.getInstance().clearHeaders(); // 缓存的header还带着登录前的空cookie
                        dismissWithoutFailure = true;
                        LayoutDialog.dismiss();
                        ToastUtils.showShort(R.string.wpt_login_success);
                        WPTScHelper.getInstance().fixedSc();
                        PushAliasManager.getInstance().setAlias();
                        if (resultHandler != null) {
                            resultHandler.sendEmptyMessage(16384);
                        }
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventBusModel(3));
                        if (loginCallback != null) {
                            loginCallback.onSuccess();
                        }
                    }
                }
            }
        });
    }

    /**
     * Makes the box focusable again before focusing, because the code boxes may have been made
     * unfocusable by disableCodeInputs.
     */
    private void showKeyboard(Context context, EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Clearing the text fires each box's watcher; clearing the fourth box moves focus to the
     * third. The explicit steps after the clears undo that, leaving only the first box focusable
     * and focused, then show the keyboard 200 ms later.
     */
    private void resetCodeInputs(EditText etOne, EditText etTwo, EditText etThree, EditText etFour) {
        if (etOne != null && etTwo != null && etThree != null && etFour != null) {
            etOne.setText("");
            etTwo.setText("");
            etThree.setText("");
            etFour.setText("");
            etTwo.setFocusable(false);
            etTwo.setFocusableInTouchMode(false);
            etThree.setFocusable(false);
            etThree.setFocusableInTouchMode(false);
            etFour.setFocusable(false);
            etFour.setFocusableInTouchMode(false);
            etOne.setFocusable(true);
            etOne.setFocusableInTouchMode(true);
            etOne.requestFocus();
            focusHandler.sendMessageDelayed(focusHandler.obtainMessage(focusMessageWhat, etOne), 200);
        }
    }

    /**
     * Offered by jumpAfterLogin when the WeChat id differs from the stored one. Confirm clears a
     * WebviewActivity's user data before starting a new WeChat login; cancel only closes the
     * dialog.
     */
    private void showSwitchWechatDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(false).create();
        dialog.show();
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = CommonUtils.dipToPx(context, 305);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
        win.setContentView(R.layout.diglog_common_view);
        TextView tvTitle = (TextView) win.findViewById(R.id.tv_title);
        tvTitle.setText("切换微信登录");
        TextView tvDesc = (TextView) win.findViewById(R.id.tv_desc);
        tvDesc.setText("当前APP账号与微信账号不一致，是否切换至微信账号?");
        Button btnConfirm = (Button) win.findViewById(R.id.btn_confirm);
        btnConfirm.setText("切换");
        Button btnCancel = (Button) win.findViewById(R.id.btn_cancel);
        btnCancel.setText("取消");
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (context instanceof WebviewActivity) {
                    ((WebviewActivity) context).clearUserData();
                }
                startWechatLogin();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Overwrites 14 draft keys in the "wpt_file_common" store with empty strings rather than
     * removing them: content and three video fields for the common draft, and title, content and
     * three video fields each for the plus and goods drafts.
     */
    private void clearSaleDraftCache() {
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_content", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_localid", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_serverid", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_videourl", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_title", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_content", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_localid", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_serverid", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_plus_video_videourl", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_title", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_content", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_localid", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_serverid", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_goods_video_videourl", "");
    }

    // Receives the WeChat auth code and logs in with it
    public class WxCodeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for any message, before what is checked.
            dismissLoggingInDialog();
            // Only what 16384 is acted on; an empty code string is logged and no login request is
            // made.
            if (msg.what == 16384) {
                String code = msg.obj.toString();
                if (!code.equals("")) {
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("type", "1");
                    params.put("code", code);
                    doLogin(params, 1, null, null, null, null);
                } else {
                    LogUtils.eTag("WPTLOGIN", "get wx code fail");
                }
            }
        }
    }

    /**
     * An abstract class with empty defaults rather than an interface, so callers override only the
     * outcome they need.
     */
    public static abstract class LoginCallback {
        public void onSuccess() {}
        public void onFailed() {}
    }

    public interface LoginStateListener {

    }

    /**
     * When WeChat is not installed, only a toast is shown and no callback is told. Otherwise a
     * progress dialog stays up until WxCodeHandler gets a message, and a freshly created and
     * registered IWXAPI sends the auth request with scope "snsapi_userinfo" and state "wpt_login".
     */
    public void startWechatLogin() {
        if (!MyApp.getInstance().getWxApi().isWXAppInstalled()) {
            ToastHelper.showToast(context, "您还未安装微信客户端");
        } else {
            showLoggingInDialog();
            ToastHelper.showToast(context, "即将前往微信进行登录~");
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wpt_login";
            IWXAPI api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID");
            api.registerApp("WECHAT_APP_ID");
            api.sendReq(req);
        }
    }

    /**
     * Hides the keyboard only when the input method manager reports itself active, using the given
     * box's window token.
     */
    public void hideKeyboard(Context context, EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = inputManager.isActive();
        if (isOpen) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Compares the given WeChat id with the stored login uri. When none is stored, a WeChat login
     * starts. When they match, the URL opens in the WebviewActivity, or through WebNavigator from
     * MainActivity, and nothing happens for other contexts. An empty or different id shows the
     * switch dialog.
     */
    public void jumpAfterLogin(String weixinId, String loginUrl) {
        LayoutDialog.dismiss();
        String localWXID = WPTUserInfo.getInstance().getLogin_uri();
        if (TextUtils.isEmpty(localWXID)) {
            startWechatLogin();
        } else if (!TextUtils.isEmpty(weixinId) && weixinId.equals(localWXID)) {
            if (context instanceof WebviewActivity) {
                ((WebviewActivity) context).loadUrl(loginUrl);
            } else if (context instanceof MainActivity) {
                WebNavigator.getInstance().open(context, loginUrl);
            }
        } else {
            showSwitchWechatDialog();
        }
    }

    /**
     * sendType is "sms" or "call" and goes to the server as type. On a transport failure only a
     * toast is shown. A non-zero result code shows the server's message and opens a code dialog
     * with resend enabled, whatever tipsType was.
     */
    public void sendVerifyCode(final String telephone, final String telephoneAfformat, String sendType, final int tipsType, final String nationCode) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("telephone", telephone);
        params.put("type", sendType);
        params.put("nationCode", nationCode);
        WPTHttpManager.getInstance().post("/app/v1.0/user/send-code", params, CommonModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() != 0) {
                    ToastUtils.showShort(R.string.send_vercode_fail);
                } else {
                    CommonModel result = (CommonModel) response.getData();
                    if (result.getCode() != 0) {
                        ToastUtils.showShort("" + result.getMsg());
                        showVerifyCodeDialog(context, telephone, telephoneAfformat, nationCode, false);
                    } else {
                        // A first send opens a code dialog with the countdown running. A resend or
                        // a call only restarts the existing countdownTimer and shows its own
                        // toast.
                        if (tipsType == firstSendType) {
                            ToastUtils.showShort(R.string.send_vercode_success);
                            showVerifyCodeDialog(context, telephone, telephoneAfformat, nationCode, true);
                        } else if (tipsType == resendSendType) {
                            ToastUtils.showShort(R.string.send_vercode_success);
                            if (countDownTimer != null) {
                                countDownTimer.start();
                            }
                        } else if (tipsType == callSendType) {
                            ToastUtils.showShort(R.string.send_call_code_success);
                            if (countDownTimer != null) {
                                countDownTimer.start();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears user info, IM info and cached headers before anything else, so opening this dialog
     * drops any current session. Only the first varargs callback is used.
     */
    public void showLoginDialog(final LoginCallback... callbacks) {
        WPTUserInfo.getInstance().clearInfo();
        WPTIMInfo.getInstance().clearInfo();
        WPTHttpManager.getInstance().clearHeaders();
        if (ObjectUtils.isNotEmpty(callbacks)) {
            if (callbacks[0] != null) {
                loginCallback = callbacks[0];
            }
        }
        dismissWithoutFailure = false;
        Window win = LayoutDialog.showLayout(context, R.layout.dialog_webview_login);
        phoneEditText = (EditText) win.findViewById(R.id.et_weblogin_phone);
        ImageView ivClearTxt = (ImageView) win.findViewById(R.id.iv_clear_txt);
        nextButton = (Button) win.findViewById(R.id.btn_weblogin_next);
        LinearLayout llCountry = (LinearLayout) win.findViewById(R.id.ll_country);
        countrySimpleNameView = (TextView) win.findViewById(R.id.tv_country_simple_name);
        countryCodeView = (TextView) win.findViewById(R.id.tv_country_code);
        ImageView ivClose = (ImageView) win.findViewById(R.id.iv_weblogin_close);

        phoneEditText.addTextChangedListener(new PhoneInputWatcher(phoneEditText, nextButton, ivClearTxt, countryCodeView));

        final String lastLoginPhone = SPUtils.getInstance("wpt_file_common")
                .getString("last_login_phone", "");
        final String lastLoginCountryName = SPUtils.getInstance("wpt_file_common")
                .getString("last_login_country_simplename", "");
        final String lastLoginCountryCode = SPUtils.getInstance("wpt_file_common")
                .getString("last_login_country_code", "");
        final String lastLoginCountryPattern = SPUtils.getInstance("wpt_file_common")
                .getString("last_login_country_pattern", "");

        // With nothing saved, the dialog defaults to CN and code 86. The country's regex is kept
        // as the code view's tag and checked against code plus phone: "86" + "12345678901" =
        // "8612345678901" matches.
        if (!TextUtils.isEmpty(lastLoginCountryCode)) {
            countrySimpleNameView.setText(lastLoginCountryName);
            countryCodeView.setText(lastLoginCountryCode);
            countryCodeView.setTag(lastLoginCountryPattern);
        } else {
            countrySimpleNameView.setText("CN");
            countryCodeView.setText("86");
            countryCodeView.setTag("^(86){0,1}1\\d{10}$");
        }

        if (!TextUtils.isEmpty(lastLoginPhone)) {
            phoneEditText.setText(lastLoginPhone);
            phoneEditText.setSelection(phoneEditText.length());
            ivClearTxt.setVisibility(View.VISIBLE);
        }

        // The saved phone is stored without spaces, so it can be checked directly. With no saved
        // phone the candidate is just "86", which fails the pattern and leaves next disabled.
        String telephone = countryCodeView.getText().toString() + lastLoginPhone;
        if (RegexUtils.isMatch(countryCodeView.getTag().toString(), telephone)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }

        // Here dismissWithoutFailure is false, so the dismiss listener also reports a failed login
        // to a WebviewActivity; sticky event 22 is posted as well.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(context, phoneEditText);
                LayoutDialog.dismiss();
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventBusModel(22));
            }
        });

        ivClearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEditText.setText("");
            }
        });

        focusHandler.sendMessageDelayed(focusHandler.obtainMessage(focusMessageWhat, phoneEditText), 200);

        // The trimmed text is kept for display and a copy with spaces removed is sent, for example
        // "123 4567 8901" becomes "12345678901". The phone and country are saved before sending,
        // so they persist even if the send fails.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(context, phoneEditText);
                String telephoneAfformat = phoneEditText.getText().toString().trim();
                String telephone = telephoneAfformat.replace(" ", "");
                String countrySimpleName = countrySimpleNameView.getText().toString();
                String countryCode = countryCodeView.getText().toString();
                String pattern = countryCodeView.getTag().toString();

                SPUtils.getInstance("wpt_file_common").put("last_login_phone", telephone);
                SPUtils.getInstance("wpt_file_common").put("last_login_country_simplename", countrySimpleName);
                SPUtils.getInstance("wpt_file_common").put("last_login_country_code", countryCode);
                SPUtils.getInstance("wpt_file_common").put("last_login_country_pattern", pattern);

                sendVerifyCode(telephone, telephoneAfformat, "sms", defaultSendType, countryCodeView.getText().toString());
            }
        });

        // Sets the flag before dismissing so that switching to WeChat is not reported as a failed
        // login.
        LinearLayout llWx = (LinearLayout) win.findViewById(R.id.ll_weblogin_wx);
        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(context, phoneEditText);
                dismissWithoutFailure = true;
                LayoutDialog.dismiss();
                startWechatLogin();
            }
        });

        // The selection screen finds this helper through a static field on SelCountryActivity, so
        // the helper that last opened it receives onCountryChanged.
        llCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelCountryActivity.listener = WebLoginHelper.this;
                Intent intent = new Intent(context, SelCountryActivity.class);
                context.startActivity(intent);
            }
        });

        // A dismissal of the login dialog notifies a WebviewActivity of a failed login. This
        // excludes the dismiss when the code dialog replaces it, the dismiss in doLogin after a
        // successful login and the dismiss before the WeChat login.
        LayoutDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!dismissWithoutFailure && context instanceof WebviewActivity) {
                    ((WebviewActivity) context).notifyLoginFailed();
                }
            }
        });
    }

    /**
     * Backed by ProgressDialog's static show and dismiss, so the dismiss call affects whatever
     * progress dialog ProgressDialog currently shows.
     */
    public void showLoggingInDialog() {
        ProgressDialog.show(context, "正在登录...");
    }

    public void dismissLoggingInDialog() {
        ProgressDialog.dismiss();
    }

    /**
     * The refocus request is queued before any check, so it runs even when the country is then
     * rejected. A null country, unbound views or any empty abbreviation, code or pattern leaves
     * the previous country in place.
     */
    @Override
    public void onCountryChanged(CountryBean country) {

        if (phoneEditText != null) {
            focusHandler.sendMessageDelayed(focusHandler.obtainMessage(focusMessageWhat, phoneEditText), 200);
        }

        if (country == null) {
            return;
        }

        if (countrySimpleNameView == null || countryCodeView == null) {
            return;
        }

        String countrySimpleName = country.getAbbreviation();
        String countryCode = country.getCode();
        String pattern = country.getPattern();

        if (TextUtils.isEmpty(countrySimpleName) || TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(pattern)) {
            return;
        }

        countrySimpleNameView.setText(countrySimpleName);
        countryCodeView.setText(countryCode);
        countryCodeView.setTag(pattern);

        // The next button is re-evaluated against the new pattern. Example: with code "86" and
        // phone "12345678901", the candidate "8612345678901" matches and next is enabled; an empty
        // phone always disables it.
        String phone = phoneEditText.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            nextButton.setEnabled(false);
        } else {
            String telephone = countryCode + phone;
            if (RegexUtils.isMatch(pattern, telephone)) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }
}
