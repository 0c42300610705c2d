/*
 * Base screen for IM pages. It registers with EventBus on create and turns socket callbacks from
 * ImConnectionManager into calls of overridable hooks on the main thread. It also starts or stops
 * IMService on bus events, when the network comes back and when the screen returns to the
 * foreground. Subclasses call connectChannel to attach imCallback, then override onImConnected,
 * onImMessage, onImFailed and onImClosing. Incoming text flows from onMessage through
 * messageHandler to onImMessage, with its type read by ImRequests. The flags justCreated and
 * resumed, set by the lifecycle methods, decide whether a service restart is attempted.
 */
package com.brabenor.wpt.im.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.im.socket.ImConnectionManager;
import com.brabenor.wpt.im.socket.ImMessageListener;
import com.brabenor.wpt.im.socket.ImRequests;
import com.brabenor.wpt.im.service.IMService;
import com.brabenor.wpt.wptnative.model.EventBusModel;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseIMActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared by the first onResume, so the first resume after creation does
     * not restart the service.
     */
    protected boolean justCreated;            // 是否刚刚创建
    /**
     * True only between onResume and onPause; connectedNetwork restarts the service only while it
     * is true.
     */
    protected boolean resumed;              //  onResume是否已经执行
    protected String imChannel;

    protected void onImConnected(){}

    /**
     * Called on the handler's thread for each non-empty socket text. type is
     * ImRequests.getMessageType of the raw string, and msgBean is that same raw string, unparsed.
     */
    protected void onImMessage(int type, String msgBean){}

    protected void onImFailed(){}

    protected void connectChannel(String imChannel){
        // Binds this connection's events to imCallback, so onImConnected, onImMessage and
        // onImFailed fire for it.
        ImConnectionManager.getInstance().connect(imChannel, imCallback);
    }

    /**
     * 网络断开
     */
    @Override
    protected void brokenNetwork() {}

    protected void onImClosing(){}

    /**
     * 网络连接
     */
    @Override
    protected void connectedNetwork() {
        // 重新连接
        if (ImConnectionManager.getInstance().getConnectState() == -1 && resumed) {
            // Restarts only when the manager reports state -1 and the screen is resumed; a screen
            // in the background leaves this to onResume.
            IMService.start(mContext, null, false);
        }
    }

    /**
     * Runs on the main thread for each EventBusModel posted while registered; codes other than 3,
     * 5, 21, 22 and 23 fall through the switch untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel eventBusModel) {
        if (eventBusModel == null) return;
        switch (eventBusModel.getEvent()) {
            case 3:
                IMService.start(mContext, null, true);
                break;
            case 5:
                // onImClosing is called before IMService.stop, so subclasses run their closing
                // work first.
                onImClosing();
                IMService.stop(mContext);
                break;
            case 21:
                // getData must hold a Boolean for event 21; only false leads to a stop, and MyApp
                // can block it through isForbiddenStopService.
                if (!((boolean) eventBusModel.getData())) {
                    if (!MyApp.getInstance().isForbiddenStopService()) {
                        IMService.stop(mContext);
                    }
                }
                break;
            case 22:
                finish();
            case 23:
                finish();
                break;
        }
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it posts to the
     * looper of the thread that builds the activity, the main thread, and socket callbacks reach
     * onImMessage there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            try {
                int type = msg.what;
                // msg.obj is the raw string placed by onMessage; any exception from the hook is
                // printed and kept from leaving handleMessage.
                String result = msg.obj.toString();
                onImMessage(type, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private ImMessageListener imCallback = new ImMessageListener() {
        @Override
        public void onOpen(Response response) {
            onImConnected();
        }

        @Override
        public void onMessage(String output) {
            try {
                if (!ObjectUtils.isEmpty(output)) {
                    // The type is read before posting so it travels as msg.what; empty strings are
                    // dropped, and any exception while reading or posting is printed and that
                    // message is lost.
                    int type = ImRequests.getMessageType(output);
                    Message msg = messageHandler.obtainMessage();
                    msg.obj = output;
                    msg.what = type;
                    messageHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            onImFailed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps EventBus from throwing on a duplicate registration.
        justCreated = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The first resume after onCreate only clears the flag; later resumes restart the service
        // when the manager reports state -1.
        if (justCreated) {
            justCreated = false;
        } else {
            if (ImConnectionManager.getInstance().getConnectState() == -1) {
                IMService.start(mContext, null, false);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleanup runs only when finishing, so a screen merely stopped behind another keeps
        // receiving bus events and socket messages.
        if(isFinishing()) {
            EventBus.getDefault().unregister(this);
            if (messageHandler != null) {
                // Drops queued messages and clears the handler so nothing pending reaches
                // onImMessage after finishing.
                messageHandler.removeCallbacksAndMessages(null);
                messageHandler = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because onStop may already have unregistered when the activity was finishing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
