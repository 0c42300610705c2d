/*
 * Sets the logged-in user's URI as the push alias, or clears it, through one app-wide instance.
 * Both actions are posted to a Handler that calls the push library. Its callback stores a "1" flag
 * in shared preferences on success, so later setAlias calls return early, and a timeout reply
 * schedules another try one minute later. pendingAction records the last action sent so that
 * replies to a clear are ignored.
 */
package com.brabenor.wpt.wptnative.report;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;

import java.util.Set;

public class PushAliasManager {
    private int pendingAction = 0;
    private static final int SETALIAS = 0x1000;
    private static final int CLEARALIAS = 0x1001;

    /**
     * Created with no Looper argument, so it runs on the thread that first calls getInstance, and
     * that thread must have a Looper.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SETALIAS:
                    // 调用JPush API设置alias
                    pendingAction = SETALIAS;
                    JPushInterface.setAliasAndTags(MyApp.getInstance(), (String) msg.obj, null, aliasCallback);
                    break;

                case CLEARALIAS:
                    // 调用JPush API清空alias
                    pendingAction = CLEARALIAS;
                    JPushInterface.setAliasAndTags(MyApp.getInstance(), "", null, aliasCallback);
                    break;
            }
        }
    };
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Results of a clear are not recorded, so the flag that clearAlias reset stays empty.
            if (pendingAction == CLEARALIAS) {
                return;
            }

            // Codes other than 0 and 6002 are ignored; the flag stays unset, so the next setAlias
            // call tries again.
            switch (code) {
                case 0:
                    // 设置成功
                    SPUtils.getInstance("wpt_file_common").put("jupsh_alias", "1");
                    break;
                case 6002:
                    // alias超时，60秒后重试
                    handler.sendMessageDelayed(handler.obtainMessage(SETALIAS, alias), 1000 * 60);
                    break;
            }
        }
    };

    public static PushAliasManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final PushAliasManager instance = new PushAliasManager();
    }

    public void setAlias() {
        // Once a set has succeeded this returns early every time; only clearAlias resets the flag.
        String hasSetAlias = SPUtils.getInstance("wpt_file_common").getString("jupsh_alias", "");
        if (hasSetAlias.equals("1")) {
            // 已添加别名，直接返回
            return;
        }

        String alias = WPTUserInfo.getInstance().getLogin_uri();
        if (CommonUtils.isBlank(alias)) {
            ToastUtils.showShort("推送别名为空");
            return;
        }

        if (!CommonUtils.isEmptyString(alias)) {
            ToastUtils.showShort("推送别名格式不正确");
            return;
        }

        handler.sendMessage(handler.obtainMessage(SETALIAS, alias));
    }

    public void clearAlias() {
        // The flag is reset before the clear is sent, so a later setAlias sets the alias again
        // even if no reply to the clear arrives.
        SPUtils.getInstance("wpt_file_common").put("jupsh_alias", "");
        handler.sendMessage(handler.obtainMessage(CLEARALIAS, ""));
    }
}
