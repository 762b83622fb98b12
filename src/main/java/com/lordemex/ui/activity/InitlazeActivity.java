/*
 * Serves as the entry screen for a device with no saved login. It shows a QR code built from the
 * IMEI and the real screen size, shows the current network name, and logs in using the IMEI. On
 * first run a terms dialog must be accepted before the Otto bus is registered and app start-up
 * runs. The accepted flag, stored in SPUtils under IS_PRIVATE_SHOW, later gates bus registration
 * in onCreate, receiver registration in initData and the teardown in onDestroy. Login progress
 * arrives as LoginEvent posts that drive the alert dialog. Permission results come back through
 * BaseActivity callbacks that rebuild the QR code or open the Wi-Fi picker.
 */
package com.lordemex.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;
import com.lordemex.R;
import com.lordemex.X2App;
import com.lordemex.constant.BaseConstance;
import com.lordemex.entity.LoginEntity;
import com.lordemex.manager.LoginManager;
import com.lordemex.manager.SettingManager;
import com.lordemex.net.http.RequestManager;
import com.lordemex.ottobus.BusProvider;
import com.lordemex.ottobus.event.LoginEvent;
import com.lordemex.ui.base.BaseActivity;
import com.lordemex.ui.bean.QrCodeEntity;
import com.lordemex.ui.view.CustomDialog;
import com.lordemex.ui.view.actionsheet.ActionSheetDialog;
import com.lordemex.utils.FileUtilcll;
import com.lordemex.utils.Logger;
import com.lordemex.utils.QrCodeUtil;
import com.lordemex.utils.SPUtils;
import com.lordemex.utils.ToastUtil;
import com.lordemex.utils.VersionUtils;

public class InitlazeActivity extends BaseActivity {
    /**
     * Set to true only when the terms dialog's OK is pressed; every other check of it only reads
     * it.
     */
    private static final String IS_PRIVATE_SHOW = "is_private_show";
    /**
     * Written when a permission is refused; while it reads true, taps show a toast but no longer
     * request that permission again.
     */
    private static final String IS_ACCESS_WIFI_DENIED = "is_access_wifi_denied";
    private static final String IS_AGREE_PRIVATE = "isPrivatAgree";
    private static final String IS_READ_PHONE_DENIED = "is_read_phone_denied";
    private ImageView mIvQrCode;
    private TextView mTvIMEI, mTvState;
    private Logger logger = Logger.getLogger(getClass());
    private Point screenSize;
    /**
     * Built by setSysInfo and null until then; callers call setSysInfo when it is null before
     * using it, and updataData reads it without a check.
     */
    private QrCodeEntity xPad;
    /**
     * Counts taps on the logo area; it is reset on every third tap and not tied to time, so taps
     * far apart still add up.
     */
    private int logoClick = 0;
    private String mSSID;
    private ImageView mIvLogoTest;
    private LinearLayout mLiLogoArea;
    private CheckBox mCbPrivateOption;
    /**
     * Created only by the LOGINING event; the other event cases change it only when it is
     * non-null, so a result that comes before LOGINING shows nothing.
     */
    private SweetAlertDialog alert;
    /**
     * Asked for together from the settings tap; all three must be granted before getSSID reads the
     * SSID or the receiver is registered.
     */
    private String[] wifiPermisson = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE};
    private String[] phoneStatePermission = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Listens for network state changes and rewrites the status line; it is registered only
     * through initWifiReceiver, after all three Wi-Fi and location permissions are held.
     */
    BroadcastReceiver wifiState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (netInfo.isConnected()) {
                    String netName = getString(R.string.init_net_nowifi);
                    // A connected network that is neither mobile nor Wi-Fi keeps the no-Wi-Fi
                    // label.
                    switch (netInfo.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            netName = getString(R.string.general_type_mobie);
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            // getSSID returns "unknown" when permissions are missing or the SSID
                            // is not wrapped in quotes, so that text can appear here.
                            netName = getSSID();
                            break;
                    }
                    mTvState.setText(getString(R.string.init_net, netName));
                } else {
                    mTvState.setText(getString(R.string.init_net, getString(R.string.init_net_nowifi)));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only if the terms were accepted on an earlier run; on first run the OK handler in
        // initData does this instead, and onDestroy checks the same flag before it unregisters.
        if (SPUtils.getInstance(this).getBoolean(IS_PRIVATE_SHOW, false)) {
            BusProvider.getInstance().register(this);
            getApp().initBeforeStart();
        }
    }

    @Override
    public void initBeforeLayout() {

    }


    @Override
    protected void initSupport() {
        // A saved login skips this screen: types 2, 4 and 6 each open MultiActivity and finish
        // this one, while any other type, or no saved login, stays here.
        LoginEntity user = LoginManager.getManager().readLoginInfo();
        if (user != null) {
            getApp().initBeforeStart();
            switch (user.type) {
                case 2:
                    jumpMulti();
                    break;
                case 4:
                    jumpMulti();
                    break;
                case 6:
                    jumpMulti();
                    break;
            }
        }
    }


    @Override
    protected void initView() {
        mIvQrCode = findViewById(R.id.init_img_qr);
        mTvIMEI = findViewById(R.id.init_tv_imei);
        mTvState = findViewById(R.id.init_tv_state);
        mTvVersion = findViewById(R.id.version);
        mIvLogoTest = findViewById(R.id.logoTest);
        mLiLogoArea = findViewById(R.id.liLogoArea);
        mLiLogoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third tap opens the server picker and sets the counter back to 0, so it
                // takes three more taps to open it again.
                logoClick++;
                if (logoClick >= 3) {
                    logoClick = 0;
                    new ActionSheetDialog(InitlazeActivity.this).builder()
                            .setTitle(getString(R.string.public_server_select))
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(getString(R.string.public_server_normal), null, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Each sheet item sets the global BaseConstance.BaseUrl, tells
                                    // RequestManager to rebuild with it, and saves an index from 0
                                    // to 3 that updataData maps back to the same logo.
                                    BaseConstance.BaseUrl = "https://prod.server.example:12010/";
                                    RequestManager.get().refrushBaseUrl();
                                    SettingManager.getManager().setLastServer(0);
                                    mIvLogoTest.setImageResource(R.drawable.ic_logo_pro);
                                }
                            })
                            .addSheetItem(getString(R.string.public_server_test), null, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    BaseConstance.BaseUrl = "https://test.server.example:12010/";
                                    RequestManager.get().refrushBaseUrl();
                                    SettingManager.getManager().setLastServer(1);
                                    mIvLogoTest.setImageResource(R.drawable.ic_logo_test);
                                }
                            })
                            .addSheetItem(getString(R.string.public_server_check), null, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    BaseConstance.BaseUrl = "https://check.server.example:12010/";
                                    RequestManager.get().refrushBaseUrl();
                                    SettingManager.getManager().setLastServer(2);
                                    mIvLogoTest.setImageResource(R.drawable.ic_logo_check);
                                }
                            })
                            .addSheetItem(getString(R.string.public_server_3rd), null, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    BaseConstance.BaseUrl = "https://thrd.server.example:12010/";
                                    RequestManager.get().refrushBaseUrl();
                                    SettingManager.getManager().setLastServer(3);
                                    mIvLogoTest.setImageResource(R.drawable.ic_logo_3rd);
                                }
                            })
                            .show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (mTvVersion != null) {
            // Joins the version name and code with a hyphen, for example name 1.2 and code 5 give
            // "1.2-5", then puts it with two fixed labels into the version format string.
            mTvVersion.setText(getString(R.string.public_version, VersionUtils.getVerName(this) + "-" + VersionUtils.getVersionCode(this), "Release", "20230509"));
        }
        // Returning user: the QR code is built at once, and the network receiver is registered
        // only under the same three-permission condition that onDestroy checks before it
        // unregisters.
        if (SPUtils.getInstance(this).getBoolean(IS_PRIVATE_SHOW, false)) {
            setSysInfo();
            if (ActivityCompat.checkSelfPermission(InitlazeActivity.this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(InitlazeActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(InitlazeActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                initWifiReceiver();
            }
        }
        // First run: nothing is set up until the user presses OK; Cancel closes the activity.
        if (!SPUtils.getInstance(this).getBoolean(IS_PRIVATE_SHOW, false)) {
            // The raw files hold a literal backslash followed by n, which is turned into a real
            // newline here.
            String privatePolicyContent = FileUtilcll.readFileFromRaw(this, R.raw.privacy_policy, false).replace("\\n", "\n");
            String userAgreementContent = FileUtilcll.readFileFromRaw(this, R.raw.user_agreement, false).replace("\\n", "\n");

            AlertDialog dialog = CustomDialog.show(this, R.layout.dialog_private_policy);
            TextView mTvContent = (TextView) dialog.findViewById(R.id.dialog_condition_txt_text);
            // The first tab, at position 0, is the user agreement, so its text is shown first.
            mTvContent.setText(userAgreementContent);
            ScrollView mSvContent = dialog.findViewById(R.id.sv_content);
            TabLayout tabLayout = dialog.findViewById(R.id.private_policy_tab);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Position 0 shows the user agreement and any other tab shows the privacy
                    // policy; the scroll goes back to the top so the new text starts at its
                    // beginning.
                    if (tab.getPosition() == 0) {
                        mSvContent.scrollTo(0, 0);
                        mTvContent.setText(userAgreementContent);
                    } else {
                        mSvContent.scrollTo(0, 0);
                        mTvContent.setText(privatePolicyContent);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            dialog.findViewById(R.id.dialog_condition_btn_OK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The flag is saved before the bus is registered, so onDestroy's check of the
                    // flag matches this registration.
                    SPUtils.getInstance(InitlazeActivity.this).setBoolean(IS_PRIVATE_SHOW, true);
                    BusProvider.getInstance().register(InitlazeActivity.this);
                    getApp().initBeforeStart();
                    // This uses the same three-permission condition as onDestroy, because
                    // unregisterReceiver throws for a receiver that was never registered.
                    if (ActivityCompat.checkSelfPermission(InitlazeActivity.this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(InitlazeActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(InitlazeActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        initWifiReceiver();
                    }
                    // With no READ_PHONE_STATE and an empty IMEI, the QR code is not built and
                    // only a toast is shown; otherwise the QR code is built once if it does not
                    // exist yet.
                    if (ActivityCompat.checkSelfPermission(InitlazeActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        if (TextUtils.isEmpty(getApp().getIMEI())) {
                            ToastUtil.getManager().showLong(getString(R.string.general_lordemex_permission_needed));
                            return;
                        } else {
                            if (xPad == null) {
                                setSysInfo();
                            }
                        }
                    } else {
                        if (xPad == null) {
                            setSysInfo();
                        }
                    }
                }
            });
            dialog.findViewById(R.id.dialog_condition_btn_CANCEL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Reads the screen size once and caches it, puts the larger side in x, builds the XPAD entity
     * from the IMEI and those sizes, then redraws with updataData.
     */
    private void setSysInfo() {
        if (screenSize == null) {
            screenSize = initScreen();
        }
        // The swap changes the cached Point in place: 1080x1920 becomes x=1920, y=1080, and later
        // calls find it already in order and leave it unchanged.
        if (screenSize.y > screenSize.x) {
            int tempx = screenSize.x;
            screenSize.x = screenSize.y;
            screenSize.y = tempx;
        }
        xPad = new QrCodeEntity().makeXPad(new QrCodeEntity.XPADBean(getApp().getIMEI(), screenSize.x, screenSize.y));
        updataData();
    }

    private Point initScreen() {
        // getRealSize gives the full display size without taking away the system bars.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point;
    }

    @Override
    public void readPhoneStatePermissionGranted() {
        super.readPhoneStatePermissionGranted();
        // Now that the permission is granted the IMEI can be read, so the QR code and IMEI label
        // are rebuilt.
        setSysInfo();
    }

    @Override
    public void readPhoneStatePermissionDenied() {
        super.readPhoneStatePermissionDenied();
        // The denial is remembered so the enter and QR taps stop asking again; the QR code is
        // still built when an IMEI is known without the permission.
        SPUtils.getInstance(this).setBoolean(IS_READ_PHONE_DENIED, true, 86400);
        if (TextUtils.isEmpty(getApp().getIMEI())) {
            return;
        } else {
            setSysInfo();
        }
    }

    @Override
    public void wifiPermissionGranted() {
        super.wifiPermissionGranted();
        // The Wi-Fi permission is requested only from the settings tap, so
        // granting it finishes that action by opening the Wi-Fi picker.
        initWifiReceiver();
        // The receiver reports only later changes, so the status line is set here from the current
        // SSID.
        mTvState.setText(getString(R.string.init_net, getSSID()));
        jumpToWifiSetup();
    }

    @Override
    public void wifiPermissionDenied() {
        super.wifiPermissionDenied();
        // Stops later settings taps from asking for the Wi-Fi permissions again.
        SPUtils.getInstance(this).setBoolean(IS_ACCESS_WIFI_DENIED, true, 86400);
    }

    @Override
    protected void updataData() {
        Bitmap bitmap = QrCodeUtil.createQRCode(xPad.toString(), 150);
        mIvQrCode.setImageBitmap(bitmap);
        mTvIMEI.setText(getString(R.string.init_imei, getApp().getIMEI()));
        mTvState.setText(getString(R.string.init_net, getSSID()));
        if (mIvLogoTest != null) {
            switch (SettingManager.getManager().getLastServer()) {
                case 0:
                    mIvLogoTest.setImageResource(R.drawable.ic_logo_pro);
                    break;
                case 1:
                    mIvLogoTest.setImageResource(R.drawable.ic_logo_test);
                    break;
                case 2:
                    mIvLogoTest.setImageResource(R.drawable.ic_logo_check);
                    break;
                case 3:
                    mIvLogoTest.setImageResource(R.drawable.ic_logo_3rd);
                    break;
            }
            mIvLogoTest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same gate as the enter button: with no permission and no IMEI it shows a toast and,
     * unless a denial was recorded, asks for the permission, then returns before opening the large
     * view.
     */
    private void showBigQRCode() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (TextUtils.isEmpty(getApp().getIMEI())) {
                ToastUtil.getManager().showLong(getString(R.string.general_lordemex_permission_needed));
                if (!SPUtils.getInstance(this).getBoolean(IS_READ_PHONE_DENIED, false)) {
                    requestPermission(phoneStatePermission);
                }
                return;
            } else {
                if (xPad == null) {
                    setSysInfo();
                }
            }
        } else {
            if (xPad == null) {
                setSysInfo();
            }
        }
        // xPad is non-null here because every branch that reaches this line either found it set or
        // called setSysInfo.
        BiggerViewActivity.startActivity(this, xPad.toString());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus and receiver are undone only under the same flag and permission conditions that
        // were used to set them up.
        if (SPUtils.getInstance(this).getBoolean(IS_PRIVATE_SHOW, false)) {
            BusProvider.getInstance().unregister(this);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                unregisterReceiver(wifiState);
            }
        }
    }

    private void initWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiState, intentFilter);
    }

    private TextView mTvVersion;

    /**
     * Returns the SSID without its surrounding quotes, for example "\"Office\"" gives Office; an
     * unquoted value, a quoted empty name or missing permissions all give "unknown".
     */
    public String getSSID() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                        return ssid.substring(1, ssid.length() - 1);
                    }
                }
            }
            return "unknown";
        } else {
            return "unknown";
        }

    }

    /**
     * Passing 0 for both animations makes the switch to this screen instant.
     */
    public static void startActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, InitlazeActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The enter button uses the same IMEI gate, then logs in with the IMEI as the user
            // name and a fixed password; the result arrives later as LoginEvent posts.
            case R.id.init_enter:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    if (TextUtils.isEmpty(getApp().getIMEI())) {
                        ToastUtil.getManager().showLong(getString(R.string.general_lordemex_permission_needed));
                        if (!SPUtils.getInstance(this).getBoolean(IS_READ_PHONE_DENIED, false)) {
                            requestPermission(phoneStatePermission);
                        }
                        return;
                    } else {
                        if (xPad == null) {
                            setSysInfo();
                        }
                    }
                } else {
                    if (xPad == null) {
                        setSysInfo();
                    }
                }
                LoginManager.getManager().login_User_Pass(X2App.getApp().getIMEI(), "123456");
                break;
            case R.id.init_img_qr:
                showBigQRCode();
                break;
            // With all three permissions held it opens the Wi-Fi picker. Otherwise it shows a
            // toast and asks for them unless a denial was recorded. A grant finishes the action
            // through wifiPermissionGranted.
            case R.id.init_tv_set:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    jumpToWifiSetup();
                } else {
                    ToastUtil.getManager().showLong(getString(R.string.general_permission_wifi_location_needed));
                    if (!SPUtils.getInstance(this).getBoolean(IS_ACCESS_WIFI_DENIED, false)) {
                        requestPermission(wifiPermisson);
                    }
                    return;
                }
                break;
            case R.id.tv_feedback:
                FeedBackActivity.startActivity(this);
                break;
            case R.id.tv_user_agreement:
                PolicyOrAgreementActivity.startActivity(this, 1);
                break;
            case R.id.tv_private:
                PolicyOrAgreementActivity.startActivity(this, 2);
                break;
        }
    }


    private void jumpToWifiSetup() {
        Intent settingsIntent = new Intent();
        // This action string opens the system Wi-Fi network picker instead of the general settings
        // screen.
        settingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        settingsIntent.putExtra("extra_prefs_show_button_bar", true); // 显示完成/返回按钮栏
        settingsIntent.putExtra("extra_prefs_set_next_text", getString(R.string.general_finish)); // 文本为"完成"的按钮
        settingsIntent.putExtra("extra_prefs_set_back_text", getString(R.string.general_back)); // 文本为"返回"的按钮
        settingsIntent.putExtra("wifi_enable_next_on_connect", true); // 连接到Wi-Fi网络时是否出现“下一步”按钮
        startActivity(settingsIntent);
    }

    public void junmHome() {
        HomeActivity.startActivity(this);
        finish();
    }

    /**
     * Finishing means Back from MultiActivity does not return to this screen.
     */
    public void jumpMulti() {
        MultiActivity.startActivity(this);
        finish();
    }

    public void junmScene() {
        SceneActivity.startActivity(this);
        finish();
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        switch (event.getCode()) {
            // On success the alert switches to its success state and closes by itself after 1500;
            // the screen change waits for that close and reads the saved login again to choose
            // where to go.
            case LoginEvent.SUCCESS:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.login_loging_success)).setAutoDissmiss(1500).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            LoginEntity user = LoginManager.getManager().readLoginInfo();
                            if (user != null) {
                                switch (user.type) {
                                    case 2:
                                        jumpMulti();
                                        break;
                                    case 4:
                                        jumpMulti();
                                        break;
                                    case 6:
                                        jumpMulti();
                                        break;
                                }
                            }
                        }
                    });
                    alert.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                break;
            case LoginEvent.LOGINING:
                // Each LOGINING event creates a new dialog. If no result arrives within
                // WAITING_TIMEOUT, the auto-error callback shows a timeout message and closes it
                // after 1500.
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.login_loging));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                alert.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        alert.setAutoDissmiss(1500);
                        alert.setContentText(getString(R.string.socket_time_out));
                        alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                alert.show();
                break;
            case 600203:
                // account is already logged in elsewhere
                if (alert != null) {
                    alert.setTitleText(getString(R.string.login_error)).setContentText(getString(R.string.login_error_already_login)).setAutoDissmiss(1500);
                    alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            default:
                // Any code not handled above shows the generic login-failure text.
                if (alert != null) {
                    alert.setTitleText(getString(R.string.login_loging_fail)).setContentText(getString(R.string.login_loging_fail_tip)).setAutoDissmiss(1500);
                    alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
        }
    }


    /**
     * Tap-window state for exit: current is when the window started and count is the number of
     * taps inside it.
     */
    long current = 0;
    int count = 0;

    /**
     * A tap 3000 or more after the window start opens a new window with count 0; each later tap
     * inside the window adds one. So the first tap plus five quick taps reach 5 and end the
     * process.
     */
    public void exit(View view) {
        if ((System.currentTimeMillis() - current) < 3000) {
            count++;
        } else {
            current = System.currentTimeMillis();
            count = 0;
        }
        if (count >= 5) {
            System.exit(0);
        }
    }


}
