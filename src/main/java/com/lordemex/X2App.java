/*
 * Application class that publishes itself and its context through static fields, holds a
 * main-thread Handler, lazily caches device identifiers and keeps optional share-entry state.
 * onCreate sets up the settings, login and toast helpers. initBeforeStart reads the stored server
 * choice, so it must follow onCreate; it picks the base URL, then initialises the messaging, HTTP,
 * group, scene and socket managers and screen-size adaptation. reStartApp relaunches the start
 * activity and ends the current process.
 */
package com.lordemex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.lordemex.constant.BaseConstance;
import com.lordemex.entity.PadShareEntity;
import com.lordemex.manager.GroupManager;
import com.lordemex.manager.LoginManager;
import com.lordemex.manager.MessageManager;
import com.lordemex.manager.SceneManager;
import com.lordemex.manager.SettingManager;
import com.lordemex.net.http.RequestManager;
import com.lordemex.net.socket.SocketManager;
import com.lordemex.ui.activity.InitlazeActivity;
import com.lordemex.utils.CodeUtil;
import com.lordemex.utils.Logger;
import com.lordemex.utils.MobileInfoUtil;
import com.lordemex.utils.ToastUtil;

import java.util.Locale;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.LogUtils;

public class X2App extends MultiDexApplication {

    Logger logger = Logger.getLogger(getClass());
    /**
     * Set in onCreate; the static getters return null before that.
     */
    public static Context mContext;
    public static X2App mApp;

    public static Context getContext() {
        return mContext;
    }

    public static X2App getApp() {
        return mApp;
    }
    /**
     * Created while the application object is constructed on the main thread, so work posted to it
     * runs there; it is also passed to SocketManager.
     */
    private Handler handler = new Handler();

    public Handler getMainThread() {
        return handler;
    }

    private String IMEI = null;

    /**
     * Computed once and cached; because the check is for empty rather than null, an empty result
     * is tried again on the next call. Falls back to the ANDROID_ID setting when the device
     * identifier comes back empty.
     */
    public String getIMEI() {
        if (TextUtils.isEmpty(IMEI)) {
            IMEI = MobileInfoUtil.getIMEI(getApplicationContext());
            if (TextUtils.isEmpty(IMEI)) {
                IMEI = Settings.System.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        }
        return IMEI;
    }

    private String UUID;

    /**
     * Generated on first use and kept for the life of the process.
     */
    public String getUUID() {
        if (TextUtils.isEmpty(UUID)) {
            UUID = CodeUtil.getUniquePsuedoID();
        }
        return UUID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mApp = this;
        SettingManager.init(this);
        LoginManager.init();
        ToastUtil.initManager(this);
    }

    public void initBeforeStart() {
        // Assigned first so the managers initialised after it can read the chosen server.
        BaseConstance.BaseUrl = getServer();

        MessageManager.init(this);

        RequestManager.init();

        GroupManager.init();

        SceneManager.init();

        SocketManager.initManager(handler);
        // Adapts layouts by screen width using the device size, with library logging off; the
        // listener logs each target's class before and after adaptation.
        AutoSizeConfig.getInstance()
                .setCustomFragment(false)
                .setExcludeFontScale(false)
                .setOnAdaptListener(new onAdaptListener() {
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
                    }
                })
                .setLog(false)
                .setUseDeviceSize(true)
                .setBaseOnWidth(true);
    }

    private String getServer() {
        String BaseUrl = "";
        // Stored codes 1, 2 and 3 pick alternative servers; any other value, such as 0, falls to
        // the default. For example, a stored 3 yields the third alternative host.
        switch (SettingManager.getManager().getLastServer()) {
            case 1:
                BaseUrl = "https://test.pad-server.example:12010/";
                break;
            case 2:
                BaseUrl = "https://check.pad-server.example:12010/";
                break;
            case 3:
                BaseUrl = "https://thrd.pad-server.example:12010/";
                break;
            default:
                BaseUrl = "https://main.pad-server.example:12010/";
                break;
        }
        return BaseUrl;
    }

    public boolean IsDebugMode() {
        return isDebug(getApplicationContext());
    }

    private boolean isDebug(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // A non-zero result of masking the flags with FLAG_DEBUGGABLE means debuggable; any
            // exception leaves the default of false.
            debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE)) ? true : false;
        } catch (Exception e) {
        }
        return debuggable;
    }

    /**
     * 设置为分享进入模式
     */
    public void setShareInfo(PadShareEntity shareInfo) {
        // A null argument is ignored rather than clearing state; only clearShareInfo resets it.
        if (shareInfo == null)
            return;
        this.shareInfo = shareInfo;
    }

    private PadShareEntity shareInfo;

    public PadShareEntity getShareInfo() {
        return shareInfo;
    }

    public void clearShareInfo() {
        shareInfo = null;
    }

    public void reStartApp() {
        // FLAG_ACTIVITY_NEW_TASK is required because the launch comes from the application, not
        // from an Activity.
        Intent intent = new Intent(getApp(), InitlazeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The launch request is already with the system when the current process then kills
        // itself, so the activity starts in a new process.
        getApp().startActivity(intent);
        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
