/*
 * Runs a two-step phone binding flow in bottom-sheet dialogs. The first dialog takes a country
 * code and number, checks them against the country's regex and asks the server to verify the
 * number; on success the second dialog sends an SMS or voice code and submits the four-character
 * code. All steps share one VerifyPhoneBean, which showFirstDialog must set first, because the
 * init and request methods do nothing without it. A successful bind either shows a dialog listing
 * conflicting data or stores the returned login and then reports to HelperListener.onBack after a
 * delay. A chosen country comes back through the static SelCountryActivity.listener into
 * onCountryChanged.
 */
package com.brabenor.wpt.wptnative.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.report.PushAliasManager;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.country.CountryBean;
import com.brabenor.wpt.wptnative.country.SelCountryActivity;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.UpdateTelModel;
import com.brabenor.wpt.wptnative.model.UserInfoDataBean;
import com.brabenor.wpt.wptnative.model.VerifyPhoneBean;
import com.brabenor.wpt.wptnative.module.find.adapter.BindPhoneErrorAdapter;
import com.brabenor.wpt.wptnative.view.ColorClickableSpan;

import java.util.HashMap;
import java.util.List;

/**
 * One instance handles clicks for all three dialog layouts and receives the country picker's
 * result, so its view fields hold whichever layouts have been initialised so far.
 */
public class WPTVerifyPhoneHelper implements View.OnClickListener, SelCountryActivity.CountryListener {
    /**
     * When true, makeNoCode shows the "can't receive the code?" link. It is set as soon as the
     * second dialog opens and again after every send attempt.
     */
    private boolean artificialValidation = false;
    /**
     * Once the user taps that link this becomes true, and makeNoCode shows the service-phone line
     * instead. It takes precedence over artificialValidation, and initTwoData resets it each time
     * the second dialog opens.
     */
    private boolean goArtificialValidation = false;
    /**
     * Inserted into the voice-call tip text in sendCode, where a coloured span is placed over
     * exactly these 12 characters.
     */
    private final String callNoticeNum = "106900000000";
    private Context mContext;
    private HelperListener helperListener;
    /**
     * Shared flow state. reqVerifyPhone copies the accepted number into it, and sendCode and
     * makeOkNext read tel and nationCode from it instead of from the input fields.
     */
    private VerifyPhoneBean verifyPhoneBean;
    /**
     * These stay null until initFirstData or initTwoData has run on the matching layout, which is
     * why most methods null-check them first.
     */
    private TextView tvSmsBtn, tvCallBtn, tvCountdownBtn, tvSmsTips, tvCallTips, tvNoCode,
            tvFirstError, tvCountrySimpleName, tvCountryCode, tvTwoError;
    private EditText etPhone, etSecretCode;
    private View firstDialogView, twoDialogView, errorDialogView;
    /**
     * Each dialog is built once on first use and then reused; later shows only rebind its data and
     * listeners.
     */
    private AlertDialog firstDialog, twoDialog, errorDialog;
    /**
     * At most one countdown runs at a time, because makeCountdown cancels the previous one before
     * it creates a new one.
     */
    private WPTVerifyPhoneCountDownHelper countDownTimer;

    public WPTVerifyPhoneHelper(Context context, HelperListener listener) {
        mContext = context;
        this.helperListener = listener;
    }

    /**
     * Dismisses only a dialog that is showing, and prints and swallows any exception from dismiss,
     * so closing a dialog never throws to the caller.
     */
    private void dialogDismiss(AlertDialog dialog) {
        try {
            if (isDialogShowing(dialog)) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every showFirstDialog call. It re-registers the click listeners and copies the
     * bean's country, code and number into the fields. Only non-empty bean values are written, so
     * blank values leave whatever text the fields already hold.
     */
    private void initFirstData(View view) {
        if (verifyPhoneBean != null && view != null) {
            tvFirstError = view.findViewById(R.id.tv_first_error);
            view.findViewById(R.id.tv_first_next).setOnClickListener(this);
            tvCountrySimpleName = view.findViewById(R.id.tv_country_simple_name);
            tvCountryCode = view.findViewById(R.id.tv_country_code);
            view.findViewById(R.id.ll_country).setOnClickListener(this);
            etPhone = view.findViewById(R.id.et_phone);
            new PhoneEditFromatHelper(etPhone);

            if (ObjectUtils.isNotEmpty(verifyPhoneBean.getVerifyCountry())) {
                tvCountrySimpleName.setText(verifyPhoneBean.getVerifyCountry());
            }
            if (ObjectUtils.isNotEmpty(verifyPhoneBean.getVerifyCountryCode())) {
                tvCountryCode.setText(verifyPhoneBean.getVerifyCountryCode());
            }
            if (ObjectUtils.isNotEmpty(verifyPhoneBean.getVerifyTelephone())) {
                etPhone.setText(verifyPhoneBean.getVerifyTelephone());
            }
            // Runs after the country code text is set, so the length filter matches the code now
            // shown.
            limitTelLength();
        }
    }

    /**
     * Runs each time the second dialog is shown. It resets the dialog to the SMS-tip state, hides
     * the voice button when the bean's hide flag is set, and immediately requests an SMS, so
     * reopening this dialog sends another code.
     */
    private void initTwoData(View view) {
        if (verifyPhoneBean != null && view != null) {
            tvSmsBtn = view.findViewById(R.id.tv_sms_btn);
            tvCallBtn = view.findViewById(R.id.tv_call_btn);
            tvCountdownBtn = view.findViewById(R.id.tv_countdown_btn);
            tvSmsTips = view.findViewById(R.id.tv_send_sms_tips);
            tvCallTips = view.findViewById(R.id.tv_send_call_tips);
            tvNoCode = view.findViewById(R.id.tv_no_code);
            tvTwoError = view.findViewById(R.id.tv_two_error);
            etSecretCode = view.findViewById(R.id.et_secret_code);


            view.findViewById(R.id.tv_ok_btn).setOnClickListener(this);
            tvSmsTips.setVisibility(View.VISIBLE);
            tvCallTips.setVisibility(View.GONE);
            tvSmsBtn.setVisibility(View.VISIBLE);
            if (verifyPhoneBean.isHide()) {
                tvCallBtn.setVisibility(View.GONE);
            } else {
                tvCallBtn.setVisibility(View.VISIBLE);
            }

            tvSmsBtn.setOnClickListener(this);
            tvCallBtn.setOnClickListener(this);

            //初始进入就发送次短信
            sendCode("sms");

            // The link state is set here rather than waiting for the send response, so "can't
            // receive the code?" appears at once; any earlier switch to the service-phone line is
            // undone.
            goArtificialValidation = false;
            artificialValidation = true;
            makeNoCode();
        }
    }

    private boolean isDialogShowing(AlertDialog dialog) {
        return (dialog != null && dialog.isShowing());
    }

    /**
     * The regex is matched against the country code and number joined with no separator. For
     * example, code "86" and number "12345" are tested as "8612345". An empty number returns
     * false, and any exception thrown by the match is printed and also returns false.
     */
    private boolean isVerifyPhone(String phone, String countryCode, String verifyPattern) {
        try {
            if (!ObjectUtils.isEmpty(phone)) {
                return RegexUtils.isMatch(verifyPattern, countryCode + phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each call replaces the whole filter array on etPhone: 13 characters for code "86", 50 for
     * any other code.
     */
    private void limitTelLength() {
        if (etPhone != null && tvCountryCode != null) {

            if ("86".equals(tvCountryCode.getText().toString().trim())) {
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            } else {
                etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            }
        }
    }

    /**
     * The duration is getVerifyTelephoneTime() seconds converted to milliseconds with one tick per
     * second, so a value of 60 gives 60000 ms and 60 ticks. When the hide flag is set the call
     * button is passed as null, so the timer only handles the SMS button.
     */
    private void makeCountdown() {
        if (verifyPhoneBean != null && tvCountdownBtn != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (verifyPhoneBean.isHide()) {
                countDownTimer = new WPTVerifyPhoneCountDownHelper(tvCountdownBtn, tvSmsBtn, null,
                        verifyPhoneBean.getVerifyTelephoneTime() * 1000, 1000);
            } else {
                countDownTimer = new WPTVerifyPhoneCountDownHelper(tvCountdownBtn, tvSmsBtn, tvCallBtn,
                        verifyPhoneBean.getVerifyTelephoneTime() * 1000, 1000);
            }

            countDownTimer.start();
        }
    }

    /**
     * If any read inside the try throws, for example because no pattern tag has been set yet, the
     * values after it stay empty strings and validation goes on with them.
     */
    private void makeFirstNext() {
        if (etPhone != null) {
            String inputPhoneShow = "", inputPhone = "", inputCode = "", verifyPattern = "", verifyCountry = "";
            try {
                inputPhoneShow = etPhone.getText().toString().trim();
                // The display form, for example "123-4567", is kept for the SMS tip text, while
                // the form with hyphens removed, "1234567", is validated and sent.
                inputPhone = inputPhoneShow.replace("-", "");
                inputCode = tvCountryCode.getText().toString();
                verifyPattern = tvCountryCode.getTag().toString();
                verifyCountry = tvCountrySimpleName.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The empty check comes before the regex so the user sees a separate "number is empty"
            // error instead of "number is wrong".
            if (ObjectUtils.isEmpty(inputPhone)) {
                setTextError(tvFirstError, "电话号码为空");
            } else if (!isVerifyPhone(inputPhone, inputCode, verifyPattern)) {
                setTextError(tvFirstError, "电话号码有误");

            } else {
                // Nothing is written to the bean here. reqVerifyPhone stores these values only
                // after the server accepts the number.
                reqVerifyPhone(inputPhoneShow, inputPhone, inputCode, verifyCountry, verifyPattern);
            }
        }
    }

    /**
     * Chooses one of three states in priority order: the service-phone line, then the "can't
     * receive the code?" link, otherwise the view is hidden.
     */
    private void makeNoCode() {
        if (verifyPhoneBean == null || tvNoCode == null) {
            return;
        }
        if (goArtificialValidation) {
            tvNoCode.setVisibility(View.VISIBLE);
            // A null service number becomes "", so the span bounds stay valid; with "" the span
            // covers zero characters, from 3 to 3.
            final String strClick = verifyPhoneBean.getServiceTel() == null ? "" : verifyPhoneBean.getServiceTel();
            SpannableString spanString = new SpannableString("请拨 " + strClick + " 进行人工验证！");
            spanString.setSpan(new ColorClickableSpan(mContext) {
                @Override
                public void onClick(View widget) {
                    // Hyphens are removed before dialling, and an empty number makes the tap do
                    // nothing.
                    if (!ObjectUtils.isEmpty(strClick)) {
                        String tel = strClick.replace("-", "");
                        CommonUtils.dialPhone(mContext, tel);
                    }
                }
            }, "请拨 ".length(), "请拨 ".length() + strClick.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvNoCode.setText(spanString);
            // LinkMovementMethod is what routes taps to the clickable span, and the transparent
            // highlight removes the pressed background.
            tvNoCode.setMovementMethod(LinkMovementMethod.getInstance());
            tvNoCode.setHighlightColor(Color.TRANSPARENT);
            return;
        }

        if (artificialValidation) {
            tvNoCode.setVisibility(View.VISIBLE);
            SpannableString spanString = new SpannableString("收不到验证码？");
            spanString.setSpan(new ColorClickableSpan(mContext, R.color.color_999999) {
                @Override
                public void onClick(View widget) {
                    // This switches to the service-phone state and redraws at once. The state
                    // lasts until initTwoData resets it.
                    goArtificialValidation = true;
                    makeNoCode();
                }
            }, 0, "收不到验证码？".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvNoCode.setText(spanString);
            tvNoCode.setMovementMethod(LinkMovementMethod.getInstance());
            tvNoCode.setHighlightColor(Color.TRANSPARENT);
            return;
        }
        tvNoCode.setVisibility(View.GONE);
    }

    /**
     * The trimmed code must be exactly 4 characters or an error shows locally and no request is
     * made. The number and country code sent come from the bean as stored by reqVerifyPhone, not
     * from the first dialog's fields.
     */
    private void makeOkNext() {
        if (etSecretCode != null && verifyPhoneBean != null) {
            String inputCode = etSecretCode.getText().toString().trim();
            if (ObjectUtils.isEmpty(inputCode) || inputCode.length() != 4) {
                setTextError(tvTwoError, "验证码错误");
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("tel", verifyPhoneBean.getVerifyTelephone());
                params.put("code", inputCode);
                params.put("nationCode", verifyPhoneBean.getVerifyCountryCode());

                WPTHttpManager.getInstance().get("/app/v1.0/telephone/to-update-tel-l", params, UpdateTelModel.class,
                        new WPTHttpManager.HttpCallback() {
                            @Override
                            public void onHttpResponse(HttpResponse response) throws Exception {
                                // On a non-zero code the server message is shown in the second
                                // dialog and both dialogs stay open, so the user can retry.
                                if (response.getCode() != 0) {
                                    setTextError(tvTwoError, response.getMsg());
                                } else {
                                    // Both dialogs are closed before the success path branches, so
                                    // the error list dialog or the final callback appears on its
                                    // own.
                                    dialogDismiss(firstDialog);
                                    dialogDismiss(twoDialog);
                                    UpdateTelModel model = (UpdateTelModel) response.getData();
                                    UpdateTelModel.DataBean data = model.getData();
                                    // A non-empty error list shows the conflict dialog titled with
                                    // the number. On that path updateLoginInfo is not called, so
                                    // onBack is not called either.
                                    if (data != null && ObjectUtils.isNotEmpty(data.getErrorList())) {
                                        showErrorDialog(verifyPhoneBean.getVerifyTelephone(), model.getData().getErrorList());
                                    } else {
                                        // Reached when data is null as well as when the error list
                                        // is empty. A null data here passes a null login.
                                        updateLoginInfo(data == null ? null : data.getUserinfo());
                                    }
                                }
                            }
                        }, false);
            }
        }
    }

    //手机号验证接口
    private void reqVerifyPhone(final String showTelephone, final String telephone, final String nationCode, final String countryName, final String pattern) {
        // Sends the number with hyphens removed, along with the country code. The bean is changed
        // only inside the success branch, so a rejected number leaves the previous values in
        // place.
        HashMap<String, String> params = new HashMap<>();
        params.put("tel", telephone);
        params.put("nationCode", nationCode);

        WPTHttpManager.getInstance().get("/app/v1.0/telephone/verify-tel-l", params, CommonModel.class,
                new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        if (response.getCode() != 0) {
                            setTextError(tvFirstError, response.getMsg());

                        } else {
                            // This reads the newly entered country code, because the bean is only
                            // updated on the lines below.
                            if (!"86".equals(nationCode)) {
                                // A code other than "86" sets the hide flag, which hides the
                                // voice-call button in initTwoData, makeCountdown and
                                // showSendCallBtn.
                                verifyPhoneBean.setHide(true);
                            }
                            verifyPhoneBean.setShowVerifyTelephone(showTelephone);
                            verifyPhoneBean.setVerifyCountry(countryName);
                            verifyPhoneBean.setVerifyCountryCode(nationCode);
                            verifyPhoneBean.setVerifyTelephone(telephone);
                            verifyPhoneBean.setVerifyPattern(pattern);
                            // The bean must be updated before this call, because showTwoDialog
                            // runs initTwoData, which immediately sends an SMS to the bean's
                            // number.
                            showTwoDialog();
                        }
                    }
                }, false);
    }

    /*
     * 发送验证码 （type==call 发送语音）
     */
    private void sendCode(final String type) {
        // If the type is empty, or the bean lacks a number or country code, nothing is sent and
        // the UI is left unchanged.
        if (!ObjectUtils.isEmpty(type) && verifyPhoneBean != null
                && !ObjectUtils.isEmpty(verifyPhoneBean.getVerifyTelephone())
                && !ObjectUtils.isEmpty(verifyPhoneBean.getVerifyCountryCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("tel", verifyPhoneBean.getVerifyTelephone());
            params.put("nationCode", verifyPhoneBean.getVerifyCountryCode());
            params.put("type", type);

            // "call" selects the voice endpoint and any other type selects the SMS endpoint; the
            // type is also sent as a parameter.
            String url = "call".equals(type) ? "/app/v1.0/telephone/call" : "/app/v1.0/telephone/sms";
            WPTHttpManager.getInstance().get(url, params, CommonModel.class,
                    new WPTHttpManager.HttpCallback() {
                        @Override
                        public void onHttpResponse(HttpResponse response) throws Exception {
                            // This runs whatever the response code is, so the "can't receive the
                            // code?" link is shown even after a failed send unless the
                            // service-phone line is already active.
                            artificialValidation = true;
                            makeNoCode();
                            if (response.getCode() == 0) {
                                // On success the old code input is cleared and a fresh countdown
                                // starts. The countdown helper is given the SMS, voice and
                                // countdown buttons.
                                etSecretCode.setText("");
                                makeCountdown();
                                if ("call".equals(type)) {
                                    tvCallTips.setVisibility(View.VISIBLE);
                                    // The prefix is 6 characters and callNoticeNum is 12, so the
                                    // coloured span covers indices 6 to 18, exactly the number.
                                    SpannableString spanString = new SpannableString("请留意号码为" + callNoticeNum + "的来电");
                                    spanString.setSpan(new ColorClickableSpan(mContext, R.color.color_9f2525), "请留意号码为".length(), "请留意号码为".length() + callNoticeNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    tvCallTips.setText(spanString);
                                } else {
                                    tvSmsTips.setVisibility(View.VISIBLE);
                                    tvSmsTips.setText("验证码已发送至" + verifyPhoneBean.getShowVerifyTelephone());
                                }

                            } else if (response.getCode() == 1000) {
                                // Code 1000 appends "please try again after 60 seconds" to the
                                // server message and brings back the send buttons.
                                ToastUtils.showShort(response.getMsg() + "60秒后请重新再试");
                                showSendCallBtn();
                            } else if (response.getCode() > 0) {
                                // Other positive codes show the raw message. Negative codes only
                                // get the link update made above.
                                ToastUtils.showShort("" + response.getMsg());
                                showSendCallBtn();
                            }
                        }
                    }, false);
        }
    }

    /**
     * A null view or an empty message is ignored, so an empty server message leaves any earlier
     * error text on screen.
     */
    private void setTextError(TextView textView, String error) {
        if (textView != null && ObjectUtils.isNotEmpty(error)) {
            textView.setText(error);
        }
    }

    /**
     * Shows only a dialog that exists and is not already showing, so repeated calls do nothing
     * more.
     */
    private void show(AlertDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The dialog is built lazily once, but every call rebinds the title, the close listener and a
     * new adapter over errorData, so it always shows the latest list.
     */
    private void showErrorDialog(String oldPhone, List<UpdateTelModel.DataBean.ErrorListBean> errorData) {
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme)
                    .setCancelable(true)
                    .create();
            Window window = errorDialog.getWindow();
            //设置显示动画
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            //设置边距
            window.getDecorView().setPadding(0, 0, 0, 0);
            //设置宽度
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            errorDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_phone_error, null);
            errorDialog.setView(errorDialogView);
        }
        TextView tvTitle = errorDialogView.findViewById(R.id.tv_error_title);
        TextView tvClose = errorDialogView.findViewById(R.id.tv_error_close);
        RecyclerView rvError = errorDialogView.findViewById(R.id.rv_error);
        // The title says the account already holds the listed data and cannot yet be bound to
        // oldPhone.
        tvTitle.setText("当前账户已存在以下数据\n暂时不能与" + oldPhone + "绑定");
        tvClose.setOnClickListener(this);

        rvError.setLayoutManager(new LinearLayoutManager(mContext));
        BindPhoneErrorAdapter adapter = new BindPhoneErrorAdapter(mContext, errorData);
        rvError.setAdapter(adapter);

        show(errorDialog);
    }

    /**
     * Focus and the soft-input request are delayed by 200 ms so they run after the dialog's show
     * call has been handled.
     */
    private void showKeyboard(final Context context, final EditText editText) {
        if (editText != null && context != null) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                }
            }, 200);
        }
    }

    /**
     * Used after a failed send: the countdown is hidden and the send buttons return, with the
     * voice button kept hidden while the hide flag is set.
     */
    private void showSendCallBtn() {
        if (verifyPhoneBean != null) {
            if (verifyPhoneBean.isHide()) {
                tvSmsBtn.setVisibility(View.VISIBLE);
                tvCallBtn.setVisibility(View.GONE);
                tvCountdownBtn.setVisibility(View.GONE);
            } else {
                tvSmsBtn.setVisibility(View.VISIBLE);
                tvCallBtn.setVisibility(View.VISIBLE);
                tvCountdownBtn.setVisibility(View.GONE);
            }
        }
    }

    //二级绑定弹窗
    private void showTwoDialog() {
        // The first dialog is closed before the second opens, so only one of them is on screen.
        dialogDismiss(firstDialog);
        if (twoDialog == null) {
            twoDialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme)
                    .setCancelable(true)
                    .create();
            Window window = twoDialog.getWindow();
            //设置显示动画
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            //设置边距
            window.getDecorView().setPadding(0, 0, 0, 0);
            //设置宽度
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            twoDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_phone_two, null);
            twoDialog.setView(twoDialogView);
        }
        // initTwoData runs on every show, not just on creation, so each call re-sends an SMS and
        // resets the tips and link state.
        initTwoData(twoDialogView);
        show(twoDialog);
        showKeyboard(mContext, etSecretCode);
    }

    /**
     * The login is stored only when it carries a non-empty cookie; the HTTP manager's headers are
     * then cleared and the push alias is set. The has-telephone flag is written separately
     * whenever nested user info exists.
     */
    private void updateLoginInfo(UserInfoDataBean loginBean) {
        if (loginBean != null && ObjectUtils.isNotEmpty(loginBean.getCookie())) {
            WPTUserInfo.getInstance().writeUserInfo(loginBean);
            WPTHttpManager.getInstance().clearHeaders();
            PushAliasManager.getInstance().setAlias();
        }
        if (loginBean != null && loginBean.getUserinfo() != null) {
            WPTUserInfo.getInstance().writeHasTelephone(loginBean.getUserinfo().getHasTelephone());
        }

        // onBack(true) is posted after 500 ms even when loginBean is null or has no cookie. new
        // Handler() is bound to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                helperListener.onBack(true);
            }
        }, 500);
    }

    /**
     * Both arguments must be non-null. The hide request is made only while the input method
     * manager reports it is active.
     */
    public void hideKeyboard(Context context, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Dispatches by view id across the first dialog, the second dialog and the error dialog;
     * unknown ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_country: //选择国家
                // The listener is a static field on the activity, so the helper that most recently
                // opened the picker receives the result.
                SelCountryActivity.listener = this;
                mContext.startActivity(new Intent(mContext, SelCountryActivity.class));
                break;

            case R.id.tv_first_next: //下一步
                makeFirstNext();
                break;

            case R.id.tv_sms_btn: //发送一次短信
                sendCode("sms");
                break;

            case R.id.tv_call_btn: //获取语音验证码
                sendCode("call");
                break;

            case R.id.tv_ok_btn: //完成按钮
                makeOkNext();
                break;

            case R.id.tv_error_close: //错误弹窗关闭
                dialogDismiss(errorDialog);
                break;

            default:
                break;
        }
    }

    /**
     * The keyboard is re-requested first. The country is applied only when abbreviation, code and
     * pattern are all non-empty. The pattern goes into the code view's tag, where makeFirstNext
     * reads it, and the length limit is recomputed either way.
     */
    @Override
    public void onCountryChanged(CountryBean countryBean) {
        showKeyboard(mContext, etPhone);
        if (countryBean != null && tvCountrySimpleName != null && tvCountryCode != null) {
            String abbreviation = countryBean.getAbbreviation();
            String code = countryBean.getCode();
            String pattern = countryBean.getPattern();
            if (!TextUtils.isEmpty(abbreviation) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pattern)) {
                tvCountrySimpleName.setText(abbreviation);
                tvCountryCode.setText(code);
                tvCountryCode.setTag(pattern);
            }
            limitTelLength();
        }
    }

    public void setHelperListener(HelperListener helperListener) {
        this.helperListener = helperListener;
    }

    /**
     * Prefers the code field if the second dialog is showing, otherwise the phone field if the
     * first dialog is showing; when neither is showing it does nothing.
     */
    public void showEtSecretCodeKeyboard(){
        if (etSecretCode != null && twoDialog != null && twoDialog.isShowing()) {
            showKeyboard(mContext, etSecretCode);
        } else if (etPhone != null && firstDialog != null && firstDialog.isShowing()) {
            showKeyboard(mContext, etPhone);
        }
    }

    /**
     * Entry point of the flow. A null argument starts from a fresh empty bean, and a non-null one
     * is used as given, so reqVerifyPhone later writes the accepted number into the caller's bean.
     */
    public void showFirstDialog(VerifyPhoneBean data) {
        if (data == null) {
            verifyPhoneBean = new VerifyPhoneBean();
        } else {
            verifyPhoneBean = data;
        }
        if (firstDialog == null) {
            firstDialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme)
                    .setCancelable(true)
                    .create();
            Window window = firstDialog.getWindow();
            //设置显示动画
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            //设置边距
            window.getDecorView().setPadding(0, 0, 0, 0);
            //设置宽度
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            firstDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_phone_first, null);
            firstDialog.setView(firstDialogView);
        }
        initFirstData(firstDialogView);
        show(firstDialog);

        showKeyboard(mContext, etPhone);
    }

    /**
     * Within this class onBack is only ever called with true, after updateLoginInfo's delay.
     */
    public interface HelperListener {
        void onBack(boolean isSuccess);
    }

}
