/*
 * Base for the app's full-screen screens. onCreate fixes the setup order: initBeforeLayout, window
 * flags, setContentView(getLayout()), status bar mode, initSupport, initView and initData, and
 * only then registration on the Otto bus, which onDestroy undoes. It hides the navigation bar,
 * hides it again whenever the system bars return, keeps the screen on, and records foreground
 * state in isFont. Permission results go to a single PermissionCallback, and AutoSize scales
 * layouts by height.
 */
package com.normevex.hotelpad.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.normevex.hotelpad.ui.activity.HomeActivity;
import com.normevex.ottobus.BusProvider;
import com.normevex.utils.StatusBarUtil;

import me.jessyan.autosize.internal.CustomAdapt;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements CustomAdapt {
    private PermissionCallback mPermissionCallback;
    /**
     * Created when the activity is constructed, so it posts to that thread's looper, normally the
     * main thread.
     */
    public Handler handler = new Handler();
    /**
     * Static and shared by all screens. The visibility listener re-applies the flags held here to
     * the decor view of the screen that installed it.
     */
    private static int option;

    /**
     * True only between onResume and onPause, so it tells whether this screen is in the
     * foreground.
     */
    private boolean isFont = false;

    public boolean isFont() {
        return isFont;
    }

    public void setFont(boolean font) {
        isFont = font;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any window flag or content view is set, so subclasses can still adjust the
        // window here.
        initBeforeLayout();

        //隐藏顶上导航
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(getLayout());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //隐藏虚拟按键
        setNavigationBar(this, View.GONE);


        StatusBarUtil.setStatusBarMode(this, true);

        initSupport();

        initView();

        initData();

        // Subscribe the 'otto'
        BusProvider.getInstance().register(this);
    }


    public static void setNavigationBar(Activity activity, int visible) {
            final View decorView = activity.getWindow().getDecorView();
            // Only View.GONE stores and applies the hiding flags. Any other value leaves the decor
            // view and the shared flags as they were, but still installs the listener.
            if (View.GONE == visible) {
                option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(option);
            }
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A cleared FULLSCREEN bit means the system bars have come back, for example
                    // after a swipe in immersive mode, so the stored flags are applied again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(option);
                    }
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFont = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFont = false;
    }

    @Override
    protected void onDestroy() {
        // Un-Subscribe the 'otto'
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    public void initBeforeLayout() {
    }

    protected abstract void initSupport();

    /**
     * 获取 App
     */
    public X2App getApp() {
        return (X2App) getApplication();
    }

    /**
     * 重写onBackPressed()方法
     */
    @Override
    public void onBackPressed() {

        // 如果当前的Activity 不是 HomeActivity
        // 则后退一级(关闭当前的Activity)
        if (!(this instanceof HomeActivity)) {
            finish();
        }
    }




    /**
     * When every permission is already held, both callbacks fire at once. Otherwise the system is
     * asked with request code 1 and onRequestPermissionsResult handles the outcome. With no
     * callback set, the already-held case does nothing.
     */
    public void requestPermission(String[] permissions) {

        if (!EasyPermissions.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            if(mPermissionCallback != null){
                mPermissionCallback.allPermissionGranted();
                mPermissionCallback.readPhoneStatePermissionGranted();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (mPermissionCallback != null) {
            // 默认所有权限通过
            boolean allGranted = grantResults.length > 0;

            // The READ_PHONE_STATE callback fires even if other permissions are denied. An empty
            // result array (dialog dismissed) leaves allGranted false.
            for (int i = 0; i < permissions.length; i++) {

                String permission = permissions[i];
                final int grantResult = grantResults[i];

                if(permission.equals(Manifest.permission.READ_PHONE_STATE) && grantResult == PackageManager.PERMISSION_GRANTED){
                    mPermissionCallback.readPhoneStatePermissionGranted();
                }

                // 如果某项权限通过结果是 未同意
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                }
            }

            // 如果权限全部通过
            if (allGranted) {
                mPermissionCallback.allPermissionGranted();
            }
        }

    }

    /**
     * Only one callback is kept: a new one replaces the old, and null drops both callback paths.
     */
    public void setPermissionCallback(PermissionCallback callback) {
        mPermissionCallback = callback;
    }


    public interface PermissionCallback {
        void allPermissionGranted();
        void readPhoneStatePermissionGranted();
    }

    /**
     * Handle the intent and data from the saved instance
     *
     * @param savedInstanceState saved instance data
     */
    public void handleSavedInstanceState(Bundle savedInstanceState) {
    }

    /**
     * BaseActivity 初始化数据
     */
    protected abstract void initData();

    /**
     * 布局资源 id
     */
    public abstract int getLayout();

    /**
     * BaseActivity 初始化界面
     */
    protected abstract void initView();

    /**
     * BaseActivity 更新数据
     */
    protected abstract void updataData();

    /**
     * 监听按钮
     */
    public abstract void onClick(View v);

    @Override
    public Resources getResources() {
        // Every call resets these Resources to a default Configuration, so text uses font scale 1
        // whatever the system font size is.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public boolean isBaseOnWidth() {
        // false makes AutoSize scale by screen height, so the 667 from getSizeInDp is the design
        // height in dp.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 667;
    }
}
