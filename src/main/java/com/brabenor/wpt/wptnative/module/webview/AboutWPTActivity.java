/*
 * Shows a read-only diagnostics screen listing app version, Android version, device model, the
 * stored default pages for users and guests, the server environment, the device identifier and the
 * distribution channel. onCreate sets the layout, status bar colour and title before
 * showVersionInfo, which needs the inflated views to fill them.
 */
package com.brabenor.wpt.wptnative.module.webview;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.util.DeviceInfo;

public class AboutWPTActivity extends BaseActivity {


    /**
     * The eight TextViews are filled in a fixed order. The version and device lookups are wrapped
     * so that an exception only leaves those fields with their layout text and the rest of the
     * screen still fills.
     */
    private void showVersionInfo() {
        TextView appversionTV = (TextView) findViewById(R.id.tv1);
        TextView androidversionTV = (TextView) findViewById(R.id.tv2);
        TextView modelTV = (TextView) findViewById(R.id.tv3);
        TextView userPageTV = (TextView) findViewById(R.id.tv4);
        TextView guestPageTV = (TextView) findViewById(R.id.tv5);
        TextView envTV = (TextView) findViewById(R.id.tv6);
        TextView imeiTV = (TextView) findViewById(R.id.tv7);
        TextView channelTV = (TextView) findViewById(R.id.tv8);

        try {
            String VersionName = AppUtils.getAppVersionName();
            appversionTV.setText("APP版本：" + VersionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String model = DeviceInfo.getDeviceModel();
            String version = DeviceInfo.getSystemVersion();
            androidversionTV.setText("安卓版本：" + version);
            modelTV.setText("手机型号：" + model);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both pages are read from the "wpt_file_common" preferences file; a key that was never
        // written yields SPUtils' default string, which is shown as is.
        String defaultH5_H5Url = SPUtils.getInstance("wpt_file_common").getString("h5_request_url");
        String defaultH5_guestUrl = SPUtils.getInstance("wpt_file_common").getString("config_guest_url");
        userPageTV.setText("用户默认页面：" + defaultH5_H5Url);
        guestPageTV.setText("游客默认页面：" + defaultH5_guestUrl);

        // A status of 1 adds the grey-release label before the host prefix; any other value shows
        // the host prefix alone.
        if (MyApp.getInstance().getHUIDU_STATUS() == 1) {
            envTV.setText("环境：灰度" + AppConfig.hostPrefix);
        } else {
            envTV.setText("环境：" + AppConfig.hostPrefix);
        }

        imeiTV.setText("imei: " + DeviceInfo.getDeviceId(MyApp.getInstance().getApplicationContext()));
        channelTV.setText("样例商城渠道: " + CommonUtils.getChannel());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_wpt_view);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        initTitle();
        showVersionInfo();
    }

    private void initTitle() {
        initBaseTitle("关于样例商城");
    }

}
