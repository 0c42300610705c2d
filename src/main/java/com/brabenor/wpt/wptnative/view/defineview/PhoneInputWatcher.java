/*
 * Keeps a phone-number field's clear button and "next" button in step with its text after every
 * edit. The constructor attaches a space-formatting helper to the field. Each edit then strips
 * spaces, shows the clear view only when digits remain, and enables "next" only when the
 * country-code text plus those digits match the regex stored as the country-code view's tag. The
 * watcher only acts once a caller adds it to the field's text watchers; the constructor does not
 * add it.
 */
package com.brabenor.wpt.wptnative.view.defineview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.brabenor.wpt.wptnative.helper.PhoneEditFromatHelper;

/**
 * 登录弹窗手机号输入：按 3-4-4 加空格显示（PhoneEditFromatHelper），有内容时显示清除按钮，
 * 区号+去空格的号码匹配区号 view 的 tag（校验正则）时才可点"下一步"。
 */
public class PhoneInputWatcher implements TextWatcher {
    private EditText phoneEditText;
    private View nextButton;
    private View clearView;
    private TextView countryCodeView;

    public PhoneInputWatcher(EditText phoneEditText, View nextButton, View clearView, TextView countryCodeView) {
        this.phoneEditText = phoneEditText;
        this.nextButton = nextButton;
        this.clearView = clearView;
        this.countryCodeView = countryCodeView;
        // The helper's inserted spaces are why afterTextChanged removes every space before any
        // length or regex check.
        new PhoneEditFromatHelper(phoneEditText, ' ');
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 格式化会重设文本，所以读输入框当前的内容
        String phone = phoneEditText.getText().toString().trim().replace(" ", "");
        clearView.setVisibility(phone.length() > 0 ? View.VISIBLE : View.GONE);
        Object pattern = countryCodeView.getTag();
        // With no tag or no digits the button is disabled without running the regex; otherwise,
        // for example, "+86" + "13800138000" is tested against the tag's pattern.
        boolean valid = pattern != null && phone.length() > 0
                && RegexUtils.isMatch(pattern.toString(), countryCodeView.getText().toString() + phone);
        nextButton.setEnabled(valid);
    }
}
