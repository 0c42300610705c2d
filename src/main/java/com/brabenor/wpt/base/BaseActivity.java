/*
 * Base class for app screens: it forces portrait, reacts to connectivity changes with a dialog,
 * builds a shared title bar, manages a loading dialog, and reports page visits and stay time.
 * Subclasses opt into reporting by overriding getPageRoute; a null route disables both reports.
 * Visit and residence reporting use AppForegroundTracker's started count to tell switching pages
 * inside the app apart from the app going to or returning from the background. The screen's
 * eReport value is saved on create and on new intent, and written back to UrlConfig.extraA on
 * every start.
 */
package com.brabenor.wpt.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.jaeger.library.StatusBarUtil;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.report.EreportReporter;
import com.brabenor.wpt.wptnative.view.dialog.LoadingDialog;
import com.brabenor.wpt.wptnative.view.dialog.ViewDialog;
import com.evrenor.library.util.DebouncedClickListener;

public class BaseActivity extends AppCompatActivity {
    protected ImageView ivTopBack, ivTopMore;
    protected TextView tvTopTitle, tvRightBtn;
    protected Context mContext;
    protected Activity mActivity;
    public long enterTime;
    //临时存储 eReport 的 R 信息
    protected String temp_eReport_R = "";
    /**
     * Runtime subclass name, not "BaseActivity".
     */
    protected final String TAG = getClass().getSimpleName();
    // 搜索标识，从搜索进入当前页面此标识为true
    protected boolean isSearch;
    /**
     * True while the app is in the background after this page stopped; onResume then keeps the
     * earlier enterTime instead of resetting it.
     */
    private boolean appGone;

    private MyNetworkReceiver myNetworkReceiver;//注册广播
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        temp_eReport_R = UrlConfig.extraA;
        mContext = this;
        mActivity = (Activity) mContext;
        // Defaults to false when the opening intent lacks the extra.
        isSearch = getIntent().getBooleanExtra(AppConfig.categorySearchKey, false);
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity lifetime.
        regNetwork();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        temp_eReport_R = UrlConfig.extraA;
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            UrlConfig.extraA = temp_eReport_R;
            // super.onStart has already dispatched to the registered tracker, so the count
            // includes this page; more than 1 means another activity is still started, i.e. this
            // page was opened from inside the app. The first page, or a return from background
            // (count 1), is not reported as a visit.
            if (ObjectUtils.isNotEmpty(getPageRoute()) && AppForegroundTracker.getInstance().getStartedCount() > 1) {
                reportVisit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a return from background the old enterTime is kept, so the next residence interval
        // is measured from that earlier time.
        if (!appGone) {
            enterTime = System.currentTimeMillis();
        }
        appGone = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // super.onStop has already decremented the tracker; a count above 0 means another page of
        // the app is visible, so this page's stay time is reported. A count of 0 means the whole
        // app went to background, so nothing is reported and appGone is set.
        if (AppForegroundTracker.getInstance().getStartedCount() > 0) {
            appGone = false;
            residenceReport(System.currentTimeMillis() - enterTime, getPageRoute());
        } else {
            appGone = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegNetwork();
    }


    /**
     * 子类重写此方法返回路由
     */
    protected String getPageRoute() {
        return null;
    }


    public class MyNetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the current network state through NetworkUtils rather than reading the
            // broadcast's extras.
            if (NetworkUtils.isConnected()) {
                connectedNetwork();
            } else {
                brokenNetwork();
            }
        }
    }

    //注册网络状态广播
    private void regNetwork() {
        myNetworkReceiver = new MyNetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myNetworkReceiver, filter);
    }

    //取消注册
    private void unRegNetwork() {
        if (myNetworkReceiver != null) {
            unregisterReceiver(myNetworkReceiver);
        }
    }

    //网络已连接
    protected void connectedNetwork() {
        // ViewDialog is used through static calls, so this dismisses whatever dialog it currently
        // shows, not only the network dialog.
        ViewDialog.dismiss();
    }

    //网络已断开
    protected void brokenNetwork() {
        // Dialog width is 305dp converted to pixels and height wraps its content; a null view
        // means nothing was shown, so no listeners are attached.
        View view = ViewDialog.showCustomView(mContext, R.layout.network_diglog, CommonUtils.dipToPx(mContext,
                305),
                (ViewGroup.LayoutParams.WRAP_CONTENT), true);
        if (view != null) {
            Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewDialog.dismiss();
                    // Opens the system Settings screen through the "android.settings.SETTINGS"
                    // action.
                    Intent intent = new Intent("android.settings.SETTINGS");
                    startActivity(intent);
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewDialog.dismiss();
                }
            });
        }

    }


    /**
     * Title-only form: no right-hand button is shown.
     */
    protected void initBaseTitle(String title) {
        initBaseTitle(title, "", false);
    }

    protected void initBaseTitle(String title, String rightBtnText) {
        // The right side is enabled only when the button text is not empty, so this overload never
        // shows the "more" icon.
        initBaseTitle(title, rightBtnText, ObjectUtils.isNotEmpty(rightBtnText));
    }

    /**
     * The layout must contain the four title-bar views; if one is missing, the resulting exception
     * is caught and printed, leaving the bar partly set up. With enableRight, non-empty text shows
     * the text button and hides the icon, while empty text shows the icon instead; both use
     * rightClickListener.
     */
    protected void initBaseTitle(String title, String rightBtnText, boolean enableRight) {
        try {
            tvTopTitle = (TextView) findViewById(R.id.iv_top_title);
            if (ObjectUtils.isNotEmpty(title)) {
                tvTopTitle.setText(title);
            }
            ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
            ivTopBack.setOnClickListener(leftClickListener);
            tvRightBtn = (TextView) findViewById(R.id.tv_right_btn);
            ivTopMore = (ImageView) findViewById(R.id.iv_top_more);

            if (enableRight) {
                if (ObjectUtils.isNotEmpty(rightBtnText)) {
                    tvRightBtn.setOnClickListener(rightClickListener);
                    tvRightBtn.setText(rightBtnText);
                    tvRightBtn.setVisibility(View.VISIBLE);
                    ivTopMore.setVisibility(View.GONE);
                } else {
                    ivTopMore.setOnClickListener(rightClickListener);
                    ivTopMore.setVisibility(View.VISIBLE);
                    tvRightBtn.setVisibility(View.GONE);
                }
            } else {
                ivTopMore.setVisibility(View.GONE);
                tvRightBtn.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializers run before any subclass onCreate, so these listeners already exist when
     * initBaseTitle attaches them; override clickLeftBtn or clickRightBtn to change behaviour.
     */
    protected View.OnClickListener leftClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            clickLeftBtn();
        }
    };

    protected View.OnClickListener rightClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            clickRightBtn();
        }
    };

    protected void clickLeftBtn() {
        finish();
    }

    protected void clickRightBtn() {
    }

    protected void reportVisit() {
        EreportReporter.reportEvent("visit", getPageRoute());
    }

    /**
     * interval is in milliseconds and is sent in seconds, e.g. 4500 → 4.5. A non-positive interval
     * or empty route skips the report; the route sent is taken from getPageRoute().
     */
    protected void residenceReport(float interval, String routeUrl) {
        if (interval <= 0 || ObjectUtils.isEmpty(routeUrl)) {
            return;
        }
        EreportBean eReport = new EreportBean("residence");
        eReport.setResidenceData(new EreportBean.ResidenceData(interval / 1000));
        EreportReporter.report(eReport, getPageRoute());
    }

    protected void setTranslucentStatus() {
        // From Lollipop on, content is drawn under a transparent status bar. Earlier versions fall
        // back to a tinted status bar through StatusBarUtil.setColor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Lays content out behind the status bar while keeping window insets stable.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flag);
            window.setStatusBarColor(Color.TRANSPARENT);
            // The translucent flag is cleared and system bar backgrounds enabled, because
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        } else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        }
    }

    protected void showLoading(String message) {
        // Skipped for a finishing or destroyed activity, whose window can no longer show a dialog.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // One dialog is created lazily and reused; each call makes it cancelable again and updates
        // the message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog().init(mContext);
        }

        loadingDialog.setCancelable(true);
        loadingDialog.showMessage(message);
    }

    protected void hideLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Dismisses only a dialog that exists and is showing, so calling hideLoading without a
        // prior showLoading does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
