/*
 * Application subclass that sets up process-wide state and third-party SDKs in onCreate, and holds
 * shared objects reached through the static getInstance: the WeChat API, result handlers, grey
 * status, share flag and session id. _instance is assigned first in onCreate, and saved server
 * addresses are restored before the later SDK setup. Text size is pinned to the default font scale
 * by overriding getResources.
 */
package com.brabenor.wpt.base;

import android.app.Notification;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDex;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tendcloud.tenddata.TCAgent;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.report.ShareFlag;
import com.evrenor.library.XApp;
import com.evrenor.library.image.ImageLoader;
import com.evrenor.library.util.StorageUtils;

public class MyApp extends XApp {
    /**
     * Static and created on first getSessionId call, so one value is shared for the life of the
     * process.
     */
    private static String sessionId;
    //文案版本标识
    private int HUIDU_STATUS = -1;
    private boolean isForbiddenStopService;//true 禁止服务
    private IWXAPI wxApi = null;
    private String fromShareFlag = "";
    private Handler payHandler = null;//支付结果回调Handler
    //微信登陆结果回调Handler
    private Handler wxLoginHandler = null;
    //微信分享结果回调Handler
    private Handler shareHandler = null;
    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static MyApp _instance;


    /**
     * 获取InstanceApp对象实例.
     *
     * @return Application application.
     */
    public static synchronized MyApp getInstance() {
        return _instance;
    }

    /**
     * 恢复 MainActivity 切换环境时保存的前缀, 地址按切换时的规则拼; 没切换过就保留 AppConfig 的默认地址
     */
    private void initAppAddress() {
        String prefix = SPUtils.getInstance("wpt_file_common").getString(AppConfig.appAddressKey, "");
        if (ObjectUtils.isNotEmpty(prefix)) {
            AppConfig.hostPrefix = prefix;
            AppConfig.httpsHostRegex = "https?:\\/\\/" + prefix + ".appsite.example";
            AppConfig.hostName = prefix + ".appsite.example";
            AppConfig.baseUrl = "https://" + prefix + ".appsite.example";
            AppConfig.apiUrl = "https://api" + (prefix.equals("w") ? "" : prefix) + ".appsite.example";
            AppConfig.cdnUrl = "https://cdn" + (prefix.equals("w") ? "" : prefix) + ".appsite.example/";
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes from secondary dex files can
        // load when onCreate runs.
        MultiDex.install(base);
    }

    public String getFromShareFlag() {
        return fromShareFlag;
    }

    public void setFromShareFlag(String fromShareFlag) {
        this.fromShareFlag = fromShareFlag;
    }

    public int getHUIDU_STATUS() {
        return HUIDU_STATUS;
    }

    public void setHUIDU_STATUS(int HUIDU_STATUS) {
        this.HUIDU_STATUS = HUIDU_STATUS;
    }

    private void initHUIDU() {
        HUIDU_STATUS = SPUtils.getInstance("wpt_file_common").getInt("HUIDU_STATUS", -1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When the system font scale differs from 1, getResources resets it before the superclass
        // handles the change.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup so code called from the steps below can use getInstance.
        _instance = this;
        ShareFlag.setFlag(false);
        //x5内核初始化接口
        initX5Webview();
        Utils.init(this);//utils库初始化
        LogUtils.getConfig().setLogSwitch(false); // 设置 log 开关
        // Must run before any code that reads AppConfig addresses, so those reads see the restored
        // prefix.
        initAppAddress();
        initHUIDU();
        //微信注册到SDK
        regToWx();
        //极光统计相关
        JPushInterface.setDebugMode(false);    //设置开启日志,发布时请关闭日志
        JPushInterface.setChannel(this, CommonUtils.getChannel());
        JPushInterface.init(this);
        setStyle();
        JAnalyticsInterface.setDebugMode(false);
        JAnalyticsInterface.init(this);

        //初始化TalkingData统计
        TCAgent.init(this, "", CommonUtils.getChannel());
        TCAgent.setReportUncaughtExceptions(true);
        //设置微博
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://app.cangbaoge.example/api/v1.0/user/login",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(this, authInfo);

        //图片加载工具初始化
        ImageLoader.reset();

        //集成bugly崩溃上报
        initBugly();
        // Registers the shared tracker instance that BaseActivity later queries through
        // AppForegroundTracker.getInstance.
        registerActivityLifecycleCallbacks(AppForegroundTracker.getInstance());

        StorageUtils.ensureDirectories(this);
    }

    /**
     * x5内核初始化接口
     */
    private void initX5Webview() {
        // Exceptions from X5 setup are caught and printed so a failure there does not stop the
        // rest of startup.
        try {
            //x5内核初始化接口
            QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean arg0) {
                    //x5內核初始化完成的回调，为true表x5内核加载成功，否则表x5内核加载失败，会自动切换到系统内核。
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initBugly() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = CommonUtils.readProcessCmdline(Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(CommonUtils.getChannel());
        // Crash reports are uploaded only from the main process, whose name equals the package
        // name, or when the name cannot be read; a process such as "com.brabenor.wpt:push" does
        // not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void setStyle() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;  // 设置为铃声
        // Registers the builder under id 3, so notifications that use builder 3 get this icon and
        // the default sound.
        JPushInterface.setPushNotificationBuilder(3, builder);
    }

    @Override
    public Resources getResources() {
        // On every call, resources whose font scale is not 1 get a default Configuration, so
        // fontScale becomes 1 and text size ignores the system font setting.
        float targetScale = 1f;

        Resources res = super.getResources();
        Configuration config = res.getConfiguration();

        if (config.fontScale != targetScale) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        return res;
    }

    public Handler getPayHandler() {
        return payHandler;
    }

    public void setPayHandler(Handler payHandler) {
        this.payHandler = payHandler;
    }

    public Handler getWxLoginHandler() {
        return wxLoginHandler;
    }

    public void setWxLoginHandler(Handler wxLoginHandler) {
        this.wxLoginHandler = wxLoginHandler;
    }

    public Handler getShareHandler() {
        return shareHandler;
    }

    public void setShareHandler(Handler shareHandler) {
        this.shareHandler = shareHandler;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public void setWxApi(IWXAPI wxApi) {
        this.wxApi = wxApi;
    }

    public boolean isForbiddenStopService() {
        return isForbiddenStopService;
    }

    public void setForbiddenStopService(boolean forbiddenStopService) {
        isForbiddenStopService = forbiddenStopService;
    }

    public String getSessionId() {
        // Generated once and reused for the rest of the process.
        if (ObjectUtils.isEmpty(sessionId)) {
            sessionId = CommonUtils.generateFileName();
        }
        return sessionId;
    }
}
