/*
 * Edits the advanced auction settings of a sale: fixed price, reference price, a two-winner switch
 * and the open time. onCreate reads a serializable sale bean from the "stateBean" extra and a
 * server time from "resNowTime", then fillSaleData copies the bean into the views. Shops whose
 * verify flag is set get the switch and the time picker. Other shops see a static label, and
 * tapping those rows opens a verification dialog. The time-picker callback writes open and end
 * times straight into the bean. clickRightBtn writes the prices and winner count into the same
 * bean and returns it with result code 99.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.SaleSettingInitModel;
import com.brabenor.wpt.wptnative.module.workrelease.auction.EndTimePicker;
import com.brabenor.wpt.wptnative.module.workrelease.util.AuctionTimeUtils;
import com.brabenor.wpt.wptnative.module.workrelease.util.PercentTextWatcher;
import com.brabenor.wpt.wptnative.module.workrelease.view.LineSpacingSpan;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.brabenor.wpt.wptnative.view.dialog.MessageDialog;

import java.text.SimpleDateFormat;

public class SaleAdvancedSettingActivity extends BaseActivity {
    @BindView(R.id.et_fixedPrice)
    EditText etFixedPrice;
    @BindView(R.id.et_referPrice)
    EditText etReferPrice;
    @BindView(R.id.switch_bid)
    Switch switchBid;
    @BindView(R.id.ll_bid_open)
    LinearLayout llBidOpen;
    @BindView(R.id.iv_time_go_icon)
    ImageView ivTimeGoIcon;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_open)
    TextView tvTimeOpen;

    /**
     * The bean from the intent, changed in place and sent back. Apart from fillSaleData and
     * formatOpenTime, methods call getSale() on it without a null check.
     */
    private SaleSettingInitModel.DataBean saleState;
    private EndTimePicker timePicker;
    private long nowTime;
    /**
     * 1 means one winner and 2 means two winners. It is only raised to 2 through
     * showMultiWinsNotice, and checkMultiWins tests it against the fixed price.
     */
    private int multiWins = 1;
    private boolean verified = false;
    private boolean initialized = false;
    /**
     * Set by every formatOpenTime call so the pre-draw listener reformats the next text once. It
     * is cleared after reformatting so the span text it writes is not split again.
     */
    public boolean textFitPending = true;
    /**
     * Minutes are always printed as "00". Every formatted time is 12 characters, for example
     * 05月03日 14:00.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日 HH:00");

    /**
     * Returns 0 whenever parsing fails, including empty text, non-digits and values beyond int
     * range. For example, "" or "12a" gives 0, which checkMultiWins and clickRightBtn treat as no
     * fixed price.
     */
    private int readPrice(EditText editText) {
        int price = 0;
        try {
            price = Integer.valueOf(editText.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * A non-positive open time means the sale opens immediately. A positive one yields "open time
     * (截拍 end time)" only if the bean exists and has a positive end time; otherwise the result is
     * an empty string.
     */
    private String formatOpenTime(long openTime) {
        textFitPending = true;
        if (openTime <= 0) {
            return "立即开拍";
        } else if (saleState != null && saleState.getSale().getEndTime() > 0) {
            return TimeUtils.millis2String(openTime, timeFormat) + "  (截拍 " + TimeUtils.millis2String(saleState.getSale().getEndTime(), timeFormat) + ")";
        }
        return "";
    }

    /**
     * Keeps tvTime invisible until a pre-draw pass has sized its text. The listener is never
     * removed, so it runs before every draw, and textFitPending limits the rewriting to once per
     * new text.
     */
    private void fitTimeText() {
        tvTimeOpen.setVisibility(View.GONE);
        tvTime.setVisibility(View.INVISIBLE);
        tvTime.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                String timeStr = tvTime.getText().toString();
                // A formatted open time plus its first trailing space is exactly 13 characters, so
                // the head is the open time and the tail is " (截拍 …)". The short immediate label,
                // 4 characters, takes the else branch.
                if (textFitPending && timeStr.length() > 13) {
                    tvTime.setTextSize(13);
                    textFitPending = false;
                    int lineCount = tvTime.getLineCount();
                    String hdStr = timeStr.substring(0, 13);
                    String btStr = timeStr.substring(13);
                    // If the text wraps, the tail starts on its own line and the arrow icon moves
                    // to the top so it lines up with the first line.
                    if (lineCount > 1) {
                        btStr = "\n" + btStr;
                        setIconGravity(Gravity.TOP);
                    } else {
                        setIconGravity(Gravity.CENTER);
                    }
                    SpannableString spanText = new SpannableString(hdStr + btStr);
                    // The head is drawn at 14dp, while the tail keeps the 13 set above and gets
                    // extra line spacing from LineSpacingSpan.
                    spanText.setSpan(new AbsoluteSizeSpan(14, true), 0, hdStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new LineSpacingSpan(12), hdStr.length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvTime.setText(spanText);
                } else {
                    tvTime.setTextSize(14);
                }
                tvTime.setVisibility(View.VISIBLE);
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    /**
     * This only works while the icon sits inside a LinearLayout, because of the cast. Setting the
     * params again makes the new gravity take effect.
     */
    private void setIconGravity(int gravity) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivTimeGoIcon.getLayoutParams();
        params.gravity = gravity;
        ivTimeGoIcon.setLayoutParams(params);
    }

    private MessageDialog tipDialog;

    /**
     * One dialog is built lazily and reused, and only its text changes on later calls.
     */
    private void showTip(String message) {
        if (tipDialog == null) {
            tipDialog = new MessageDialog().buildWithTitle(mContext, message);
        }
        tipDialog.getTitleView().setText(message);
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * Does nothing when no bean was passed in.
     */
    private void fillSaleData() {
        if (saleState != null) {
            etFixedPrice.setText(saleState.getSale().getFixedPrice() + "");
            etReferPrice.setText(saleState.getSale().getReferencePrice() + "");
            multiWins = saleState.getSale().getMultiWins();
            switchBid.setChecked(multiWins > 1 ? true : false);
            verified = saleState.getShop().isIsVerify();

            if (verified) {
                switchBid.setVisibility(View.VISIBLE);
                llBidOpen.setVisibility(View.GONE);
                fitTimeText();
            } else {
                switchBid.setVisibility(View.GONE);
                llBidOpen.setVisibility(View.VISIBLE);
                showOpenTimeLabel();
            }

            // The listener is detached before restoring the saved state, so loading a bean with
            // multiWins above 1 does not pop up the confirmation dialog.
            switchBid.setOnCheckedChangeListener(null);
            switchBid.setChecked(multiWins > 1 ? true : false);
            switchBid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        showMultiWinsNotice();
                    } else {
                        multiWins = 1;
                    }
                }
            });
            // This runs after fitTimeText has attached its listener, and formatOpenTime sets
            // textFitPending, so the next pre-draw reformats this text.
            tvTime.setText(formatOpenTime(saleState.getSale().getOpenTime()));
        }
    }

    private ChatMenuDialog realNameDialog;

    /**
     * Only button index 1, "去实名认证", acts by opening the verification page. Other buttons just
     * close the dialog. The listener is attached once, when the dialog is first built.
     */
    private void showRealNameDialog(String message) {
        if (realNameDialog == null) {
            realNameDialog = new ChatMenuDialog().create(mContext, "", R.mipmap.auth_user_icon, message, "去实名认证", "", "取消");
            realNameDialog.getFirstView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
            realNameDialog.setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    switch (which) {
                        case 1: // 实名认证
                            WebNavigator.getInstance().open(mContext, UrlConfig.myVerifyUrl);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        realNameDialog.getItemTitleView().setText(message);
        if (!realNameDialog.isShowing()) {
            realNameDialog.show();
        }
    }

    /**
     * A fixed price and two winners exclude each other. For example, price 500 with multiWins 2
     * shows the tip and returns false, while price 0 with multiWins 2 passes.
     */
    private boolean checkMultiWins(int price) {
        if (price > 0 && multiWins > 1) {
            showTip("一口价和多人中拍不可同时设置!");
            return false;
        }
        return true;
    }

    /**
     * INVISIBLE, not GONE, so tvTime keeps its place in the layout behind the label.
     */
    private void showOpenTimeLabel() {
        tvTime.setVisibility(View.INVISIBLE);
        tvTimeOpen.setVisibility(View.VISIBLE);
        setIconGravity(Gravity.CENTER);
    }

    /**
     * Saving is blocked only by the fixed-price and multi-winner conflict. Open and end times were
     * already stored by the picker callback, so only the prices and the winner count are written
     * here.
     */
    @Override
    protected void clickRightBtn() {
        Intent intent = new Intent();
        int price = readPrice(etFixedPrice);
        if (checkMultiWins(price)) {
            saleState.getSale().setFixedPrice(price);
            saleState.getSale().setReferencePrice(readPrice(etReferPrice));
            saleState.getSale().setMultiWins(multiWins);
            intent.putExtra("stateBean", saleState);
            setResult(99, intent);
            finish();
        }
    }

    @OnClick({R.id.rl_bid, R.id.ll_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_bid: //多人中拍
                // For verified shops this row does nothing here, and the switch itself handles the
                // change.
                if (!verified) {
                    showRealNameDialog("如需设置多拍，请先开通实名认证");
                }
                break;
            case R.id.ll_time: //开拍时间
                if (verified) {
                    if (timePicker != null) {
                        // Time slots are built from the server time passed in, not from the device
                        // clock.
                        timePicker.show(AuctionTimeUtils.buildTimeSlots(nowTime), saleState.getSale().getOpenTime(), saleState.getShop(), false);
                    }
                } else {
                    showRealNameDialog("如需设置开拍时间，请先开通实名认证");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden before normal dispatch, so a tap outside the fields still reaches
        // its target.
        PercentTextWatcher.hideKeyboardOnTouch(SaleAdvancedSettingActivity.this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_advanced_setting);
        StatusBarUtil.setColor(SaleAdvancedSettingActivity.this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);

        saleState = (SaleSettingInitModel.DataBean) getIntent().getSerializableExtra("stateBean");
        // Falls back to the device clock when the caller passes no server time.
        nowTime = getIntent().getLongExtra("resNowTime", System.currentTimeMillis());
        initBaseTitle("拍卖设置", "下一步");
        initTimePicker();
        fillSaleData();
    }

    private void initTimePicker() {
        new PercentTextWatcher(etFixedPrice, "0");
        new PercentTextWatcher(etReferPrice, "0", 1000000000L, false);
        timePicker = new EndTimePicker().create(mContext);
        timePicker.setEndTimeListener(new EndTimePicker.EndTimeListener() {
            @Override
            public void onTimeSelected(Long openTime) {
                //截拍时间须晚于开拍时间且不超过当天上限，否则取上限
                long endTime = saleState.getSale().getEndTime();
                // When opening immediately (openTime 0), the end time is measured from nowTime.
                // The end time is reset to that day's end if it is unset, after the day's end, or
                // not after the start. For example, a start at 10:00 with an end at 09:00 becomes
                // endOfDay(start).
                long startTime = openTime > 0 ? openTime : nowTime;
                long nightTime = AuctionTimeUtils.endOfDay(startTime);
                if (startTime > 0 && (endTime <= 0 || endTime > nightTime || endTime <= startTime)) {
                    endTime = nightTime;
                }
                // 0 is stored as is, and formatOpenTime shows it as the immediate-open label.
                saleState.getSale().setOpenTime(openTime);
                saleState.getSale().setEndTime(endTime);
                tvTime.setText(formatOpenTime(openTime));
            }
        });
    }

    /**
     * The first time, the preference flag is false, so the switch is turned back off, which makes
     * the listener set multiWins to 1, until the user confirms. Confirming sets the flag, sets
     * multiWins to 2 and rechecks the switch. That fires this method again, now through the else
     * branch. After the first confirmation, turning the switch on sets 2 straight away.
     */
    private void showMultiWinsNotice() {
        SPUtils preference = SPUtils.getInstance("wpt_file_common");
        boolean hasShow = preference.getBoolean("multiWinsNotice");
        if (!hasShow) {
            ChatMenuDialog dialog = new ChatMenuDialog()
                    .createWithoutIcon(mContext, "", "确定设置2人中拍?\n(可2人中拍，成交价为第2高的出价)", "确定", "", "取消");
            dialog.getFirstView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
            dialog.setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    if (which == 1) {
                        SPUtils preference = SPUtils.getInstance("wpt_file_common");
                        preference.put("multiWinsNotice", true);
                        multiWins = 2;
                        switchBid.setChecked(true);
                    }
                }
            }).show();
            multiWins = 1;
            switchBid.setChecked(false);
        } else {
            multiWins = 2;
        }
    }
}
