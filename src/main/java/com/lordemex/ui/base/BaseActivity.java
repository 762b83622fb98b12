/*
 * Abstract base for the app's activities: onCreate sets up a fullscreen, screen-on, immersive
 * window, inflates the subclass layout, then calls the subclass hooks initSupport, initView and
 * initData in that order. InitlazeActivity, FeedBackActivity and PolicyOrAgreementActivity are
 * left out of three steps: dark status-bar text, the MessageManager start-up check and event-bus
 * registration. onDestroy uses the same test, so only registered activities unregister. Permission
 * requests go through requestPermission, and onRequestPermissionsResult counts grants per group
 * and calls overridable callbacks. It also resets resource configuration to defaults and supplies
 * AutoSize's design size.
 */
package com.lordemex.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lordemex.X2App;
import com.lordemex.manager.MessageManager;
import com.lordemex.ottobus.BusProvider;
import com.lordemex.ui.activity.FeedBackActivity;
import com.lordemex.ui.activity.HomeActivity;
import com.lordemex.ui.activity.InitlazeActivity;
import com.lordemex.ui.activity.PolicyOrAgreementActivity;
import com.lordemex.utils.ActivityHook;
import com.lordemex.utils.StatusBarUtil;

import me.jessyan.autosize.internal.CustomAdapt;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements CustomAdapt {

/***********************************************设置沉浸模式***********************************************/

    private static int option;



    /**
     * option is static and shared by every activity, so the last caller's flags win; each
     * listener reapplies them to its own activity's decor view. Only state 8 sets flags. Any other
     * state still installs the listener, which then reapplies an earlier option, or 0 if none was
     * set yet.
     */
    public static void setNavigationBar(Activity activity, int state) {
        View decorView = activity.getWindow().getDecorView();
        if (8 == state) {
            option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |//如果参数包含这个标志，那么布局会向View的整个空间（就是包括status bar）附着在顶部
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |//隐藏导航栏
                    View.SYSTEM_UI_FLAG_IMMERSIVE; //沉浸模式
            decorView.setSystemUiVisibility(option);
        }
        // 系统界面可见性变化时重新应用沉浸模式
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            // The lambda captures this activity's decorView, so when the reported visibility has
            // its fullscreen bit clear, the shared option is pushed back onto that same view.
            if ((visibility& View.SYSTEM_UI_FLAG_FULLSCREEN)==0){
                decorView.setSystemUiVisibility(option);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation hook runs before super.onCreate, ahead of any window or layout setup by
        // the framework or the subclass.
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);

        // initBeforeLayout runs after super.onCreate but before setContentView, so overrides can
        // request window features, which Android only accepts before content is set.
        initBeforeLayout();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //去掉信息栏，全屏显示
        // getLayout supplies the subclass's layout resource id; views exist only after this call,
        // which is why initView comes later.
        setContentView(getLayout());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持常亮

        // Applied after the content view is set, on this activity's decor view; it also overwrites
        // the static option shared with every other activity.
        setNavigationBar(this, 8);  //隐藏导航栏，沉浸模式

        if (!(this instanceof InitlazeActivity)
                &&
                !(this instanceof FeedBackActivity)&& !(this instanceof PolicyOrAgreementActivity)) {

            StatusBarUtil.setStatusBarMode(this, true);//状态栏黑色字体
        }

        initSupport();

        // Runs before initView and initData, so any app-level initialization it triggers has
        // finished before subclass setup begins.
        checkInitStates();

        initView();

        initData();

        if (!(this instanceof InitlazeActivity)&&
                !(this instanceof FeedBackActivity) && !(this instanceof PolicyOrAgreementActivity)) {
            // Registered last, after initData; onDestroy unregisters under the same exclusion
            // test, so registration and unregistration stay paired.
            BusProvider.getInstance().register(this);     //注册
        }
    }

    // 用于检查应用是否初始化完成
    private void checkInitStates() {
        if (!(this instanceof InitlazeActivity)&&
                !(this instanceof FeedBackActivity) && !(this instanceof PolicyOrAgreementActivity)){
            // A null MessageManager instance is taken to mean start-up work has not run, so
            // initBeforeStart is called; the same check repeats on every onResume.
            if (MessageManager.getInstance() == null){
                getApp().initBeforeStart();
            }
        }
    }

    /**
     * 如果activity的方法需要处理savedInstanceState，就重写的方法
     */
    public void handleSavedInstanceState(Bundle savedInstanceState){}

    /**
     * 在初始化布局之前应该要做的初始化工作
     */
    public void initBeforeLayout(){ }

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initSupport();

    /**
     * 获得布局id
     */
    public abstract int getLayout();

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the activity.
     */
    public Handler handler = new Handler();

    /**
     * True between onResume and onPause; subclasses read it with isFont and may change it with
     * setFont.
     */
    private boolean isFont = false;

    public boolean isFont() {
        return isFont;
    }

    public void setFont(boolean font) {
        isFont = font;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFont = true;
        // Repeats the start-up check each time the activity resumes, not only on creation.
        checkInitStates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFont = false;
    }

    @Override
    protected void onDestroy() {
        if (!(this instanceof InitlazeActivity)
                &&
                !(this instanceof FeedBackActivity)&& !(this instanceof PolicyOrAgreementActivity)) {
            BusProvider.getInstance().unregister(this);    //反注册
        }
        super.onDestroy();
    }

    public abstract void onClick(View view);

    /**
     * 获取全局唯一的App
     */
    public X2App getApp() {
        return (X2App) getApplication();
    }

    @Override
    public void onBackPressed() {
        // HomeActivity ignores Back entirely, because this override never calls super; every other
        // activity simply finishes.
        if (!(this instanceof HomeActivity)){
            finish();
        }
    }

    /**
     * 更新数据
     */
    protected abstract void updataData();

    /**
     * If any permission is missing, the whole array is requested with request code 1, and the
     * result arrives in onRequestPermissionsResult, which ignores the code; if all are already
     * held, allPermissionGranted runs at once.
     */
    public void requestPermission(String[] permissions) {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            allPermissionGranted();    //所有申请的权限都授予
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // allow starts true and any denied entry clears it, so an empty permissions array still
        // leads to allPermissionGranted.
        boolean allow = true;
        int numberPhone = 0;
        int numberWifi = 0;
        int numberStorage = 0;
        // grantResults is indexed in step with permissions, so both arrays must be the same
        // length.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                switch (permission) {
                    case Manifest.permission.ACCESS_WIFI_STATE:
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        numberWifi++;
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        numberStorage++;
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                        numberPhone++;
                        break;
                    default:
                        break;
                }
            }

            if (grantResult == PackageManager.PERMISSION_DENIED) {
                allow = false;
            }
        }

        if (allow) {
            allPermissionGranted();    //所有申请的权限都授予
        }

        // Each group's granted or denied callback runs on every result, even for groups that were
        // not requested; a request without READ_PHONE_STATE still calls
        // readPhoneStatePermissionDenied.
        if (numberPhone >= 1) {
           readPhoneStatePermissionGranted();
        } else {
            readPhoneStatePermissionDenied();
        }

        // The Wi-Fi/location group needs all three grants: a request for ACCESS_WIFI_STATE and
        // ACCESS_FINE_LOCATION, both granted, gives numberWifi 2, so wifiPermissionDenied runs
        // even though allPermissionGranted also ran.
        if (numberWifi >= 3) {
            wifiPermissionGranted();
        } else {
            wifiPermissionDenied();
        }

        // Storage needs both the read and the write grant, while phone state needs only one.
        if (numberStorage >= 2) {
            storagePermissionGranted();
        } else {
            storagePermissionDenied();
        }
    }

    /**
     * Default no-op callbacks; subclasses override only the ones they need.
     */
    public void allPermissionGranted() {
    }

    public void readPhoneStatePermissionGranted() {
    }

    public void readPhoneStatePermissionDenied() {
    }

    public void wifiPermissionGranted() {
    }

    public void wifiPermissionDenied() {
    }

    public void storagePermissionGranted() {
    }

    public void storagePermissionDenied() {
    }


    @Override
    public Resources getResources() {
        //还原字体大小
        Resources resources = super.getResources();
        // Runs on every getResources call; setToDefaults gives fontScale 1, so a user font scale
        // of 1.3 is undone before any resource is read.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public float getSizeInDp() {
        // Because isBaseOnWidth returns false, AutoSize scales layouts so that the screen height
        // equals 667 dp.
        return 667;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
