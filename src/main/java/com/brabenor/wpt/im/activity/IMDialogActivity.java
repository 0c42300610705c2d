/*
 * Shows a centered dialog-style screen for the IM error code in the intent's im_code extra,
 * picking a message and button label from it. The button restarts IMService and closes the screen;
 * back instead stops IMService, posts EventBusModel(23) on the default EventBus and closes it.
 */
package com.brabenor.wpt.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.im.service.IMService;
import com.brabenor.wpt.wptnative.model.EventBusModel;

import org.greenrobot.eventbus.EventBus;

/**
 * im 异常弹框
 */

public class IMDialogActivity extends AppCompatActivity {


    private int imCode;
    private Context context;
    private TextView tvContent;
    private Button loginButton;

    @Override
    public void onBackPressed() {
        // Back does more than dismiss: the service stop is requested before the event is posted
        // and the screen finishes.
        IMService.stop(context);
        EventBus.getDefault().post(new EventBusModel(23));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_activity_im);
        context = this;
        Intent intent = getIntent();
        imCode = intent.getIntExtra("im_code", -1);
        // A missing extra reads as -1, so none of this runs: the layout keeps its default text and
        // the button gets no click handler, leaving back as the only exit.
        if (imCode != -1) {
            tvContent = (TextView) findViewById(R.id.tv_content);
            loginButton = (Button) findViewById(R.id.btn_im_login);
            if (imCode == 20002) {
                tvContent.setText("你的账号已在其他手机或电脑登陆");
                loginButton.setText("重新登录");
            } else if (imCode == 20003) {
                tvContent.setText("连接失败");
                loginButton.setText("刷新");
            } else if (imCode == 20004) {
                tvContent.setText("网络不稳定");
                loginButton.setText("刷新");
            } else if (imCode == 20004) {
                tvContent.setText("连接失败,请检查网络");
                loginButton.setText("刷新");
            } else {
                tvContent.setText("连接失败:" + imCode);
                loginButton.setText("刷新");
            }
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IMService.start(context, null, true);//重新登录
                    finish();
                }
            });
        }

    }
}
