package com.brabenor.wpt.wptnative.module.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;

/**
 * "Turn on notifications" prompt. Extra isBidSale: true for "/notificationRemind/1",
 * false for "/notificationRemind/2". JumpRouter opens it at most once a day, and only while
 * notifications are off. The button opens the app's page of the system settings.
 */
public class NoticeOpenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_open);
        // A missing extra counts as false and shows the general tips.
        boolean isBidSale = getIntent().getBooleanExtra("isBidSale", false);
        ((TextView) findViewById(R.id.tv_notice_tips)).setText(isBidSale ? R.string.notice_open_bid_tips : R.string.notice_open_tips);
        findViewById(R.id.btn_open_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's page in system settings, then closes so the prompt is not shown
                // on return.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                finish();
            }
        });
        findViewById(R.id.tv_notice_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
