/*
 * Device setup and login screen. If login info is already saved, initSupport jumps straight to the
 * home, scene or multi screen, chosen by its type. Otherwise the screen asks for permissions, and
 * once phone-state access is granted it builds a QR payload from the IMEI and the screen size. It
 * shows that payload with the IMEI, the network state and a logo for the chosen server. The enter
 * button logs in with the IMEI, and the progress is reported back through Otto LoginEvent
 * callbacks, which drive a progress dialog and navigate on success. A receiver registered in
 * initView and unregistered in onDestroy keeps the network line current. Three taps on the logo
 * area open a picker that rewrites the global base URL.
 */
package com.normevex.hotelpad.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.otto.Subscribe;
import com.normevex.constant.BaseConstance;
import com.normevex.db.LoginTable;
import com.normevex.hotelpad.BuildConfig;
import com.normevex.hotelpad.R;
import com.normevex.hotelpad.ui.base.BaseActivity;
import com.normevex.hotelpad.ui.base.X2App;
import com.normevex.hotelpad.ui.bean.QrCodeEntity;
import com.normevex.hotelpad.ui.view.actionsheet.ActionSheetDialog;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.net.http.RequestManager;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.utils.Logger;
import com.normevex.utils.QrCodeUtil;
import com.normevex.utils.ToastUtil;
import com.normevex.utils.VersionUtils;

public class InitlazeActivity extends BaseActivity {

    private TextView mTvIMEI;
    private TextView mTvState;
    private ImageView mIvQrCode;
    private TextView mTvVersion;
    private ImageView mIvLogoTest;
    private LinearLayout mLiLogoArea;
    private CheckBox mCbPrivateOption;
    private SweetAlertDialog alert;
    private Logger logger = Logger.getLogger(getClass());
    /**
     * All of these are requested together in initData. Only the phone-state grant callback does
     * any work.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE};
    /**
     * Stays null until the phone-state permission callback builds it. showBigQRCode checks for
     * that null, and updataData dereferences this field.
     */
    private QrCodeEntity xPad;
    private Point screenSize;//屏幕尺寸
    private String ssid;
    /**
     * Counts taps on the logo area. It is reset only when the third tap opens the server picker,
     * so the taps may be spaced any distance apart.
     */
    private int logoClick = 0;
    private boolean isPrivateAgree = false;

    BroadcastReceiver wifiState = new BroadcastReceiver() {
        String cacheSSID;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // The receiver is registered for three actions, but only
                // NETWORK_STATE_CHANGED_ACTION is handled. A connected network of any type other
                // than mobile or Wi-Fi keeps the no-Wi-Fi label.
                if (networkInfo.isConnected()) {
                    String connectedNet = getString(R.string.init_net_nowifi);
                    switch (networkInfo.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            connectedNet = getString(R.string.general_type_mobie);
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            // On Wi-Fi the label shows the SSID, which is an empty string when
                            // getSSID cannot read a quoted name.
                            connectedNet = getSSID();
                            break;
                        default:
                            break;
                    }
                    mTvState.setText(getString(R.string.init_net, connectedNet));

                } else {
                    mTvState.setText(getString(R.string.init_net, getString(R.string.init_net_nowifi)));
                }
            }
        }
    };

    /**
     * These are the time window and tap counter used by exit.
     */
    long current = 0;
    int count = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initBeforeLayout() {
        // This extra seeds the privacy checkbox in initView. It defaults to false when the starter
        // did not supply it.
        isPrivateAgree = getIntent().getBooleanExtra(IS_AGREE_PRIVATE, false);
    }

    @Override
    protected void initSupport() {
        // Type 2 opens home, 4 opens scene and 6 opens multi, and each of these finishes this
        // activity. With no saved info or any other type, the setup screen stays.
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo != null) {
            switch (loginInfo.type) {
                case 2:
                    junmHome();
                    break;
                case 4:
                    junmScene();
                    break;
                case 6:
                    jumpMulti();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initView() {
        mIvQrCode = (ImageView) findViewById(R.id.init_img_qr);
        mTvIMEI = (TextView) findViewById(R.id.init_tv_imei);
        mTvState = (TextView) findViewById(R.id.init_tv_state);
        mTvVersion = (TextView) findViewById(R.id.version);
        mIvLogoTest = (ImageView) findViewById(R.id.logoTest);
        mLiLogoArea = (LinearLayout) findViewById(R.id.liLogoArea);
        mCbPrivateOption = (CheckBox) findViewById(R.id.cb_private_option);
        mCbPrivateOption.setChecked(isPrivateAgree);

        mLiLogoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoClick++;
                // Taps one and two only count. The third tap opens the sheet and starts the count
                // over.
                if (logoClick >= 3) {
                    logoClick = 0;
                    new ActionSheetDialog(InitlazeActivity.this).builder()
                            .setTitle(getString(R.string.public_server_select))
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(getString(R.string.public_server_normal), null,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Each item sets the global BaseUrl, refreshes the
                                            // request manager and stores an index from 0 to 3.
                                            // updataData maps that index back to the matching
                                            // logo.
                                            BaseConstance.BaseUrl = "https://prod.server.example:12010/";
                                            RequestManager.get().refrushBaseUrl();
                                            SettingManager.getManager().setLastServer(0);
                                            mIvLogoTest.setImageResource(R.drawable.ic_logo_pro);
                                        }
                                    })
                            .addSheetItem(getString(R.string.public_server_test), null,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Same steps as the first item, with index 1.
                                            BaseConstance.BaseUrl = "https://test.server.example:12010/";
                                            RequestManager.get().refrushBaseUrl();
                                            SettingManager.getManager().setLastServer(1);
                                            mIvLogoTest.setImageResource(R.drawable.ic_logo_test);
                                        }
                                    })
                            .addSheetItem(getString(R.string.public_server_check), null,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Same steps, with index 2.
                                            BaseConstance.BaseUrl = "https://check.server.example:12010/";
                                            RequestManager.get().refrushBaseUrl();
                                            SettingManager.getManager().setLastServer(2);
                                            mIvLogoTest.setImageResource(R.drawable.ic_logo_check);
                                        }
                                    })
                            .addSheetItem(getString(R.string.public_server_3rd), null,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Same steps, with index 3.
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

        initWifiReceiver();
    }

    @Override
    protected void initData() {
        // Formats the version name joined to the version code by a dash, Debug or Release from the
        // build type, and a fixed literal.
        if (mTvVersion != null) {
            mTvVersion.setText(getString(R.string.public_version, VersionUtils.getVerName(this)
                    + "-" + VersionUtils.getVersionCode(this), BuildConfig.BUILD_TYPE.equals("debug") ? "Debug" : "Release", "20210222"));
        }
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {


            }

            @Override
            public void readPhoneStatePermissionGranted() {
                // The screen size is measured once and reused on later grants.
                if (screenSize == null) {
                    screenSize = initScreen();
                }
                // Swaps the sides so that x is always the longer one. For example, a portrait
                // reading of 1200x1920 becomes 1920x1200, so the payload reports the same size in
                // either orientation.
                if (screenSize.y > screenSize.x) {
                    int temp = screenSize.x;
                    screenSize.x = screenSize.y;
                    screenSize.y = temp;
                }
                xPad = new QrCodeEntity().makeXPad(
                        new QrCodeEntity.XPADBean(
                                getApp().getIMEI(),
                                screenSize.x,
                                screenSize.y));
                // Refreshes the QR code and labels now that xPad exists.
                updataData();
            }
        });
        // The callback above is set first so that it is in place when the permission results
        // arrive.
        requestPermission(permissions);


    }

    private Point initScreen() {
        Point point = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        // getRealSize reports the full display size, without subtracting the system bars.
        display.getRealSize(point);
        return point;
    }

    @Override
    protected void updataData() {
        // The payload is drawn at size 150 here. showBigQRCode sends the same text to be drawn at
        // 450.
        mIvQrCode.setImageBitmap(QrCodeUtil.createQRCode(xPad.toString(), 150));
        mTvIMEI.setText(getString(R.string.init_imei, getApp().getIMEI()));
        mTvState.setText(getString(R.string.init_net, getSSID()));
        if (mIvLogoTest != null) {
            int lastServer = SettingManager.getManager().getLastServer();
            switch (lastServer) {
                case 0:
                    mIvLogoTest.setImageResource(R.drawable.ic_logo_pro);
                    break;
                case 1:
                    mIvLogoTest.setImageResource(R.drawable.ic_logo_test);
                    break;
                case 2:
                    mIvLogoTest.setImageResource(R.drawable.ic_logo_check);
                    break;
                // Case 3 falls through into default, which only breaks. Values outside 0 to 3
                // leave the image as it is but still make it visible.
                case 3:
                    mIvLogoTest.setImageResource(R.drawable.ic_logo_3rd);
                default:
                    break;
            }
            mIvLogoTest.setVisibility(View.VISIBLE);
        }
    }

    private void showBigQRCode() {
        // Before the phone-state permission is granted there is no payload, so a toast is shown
        // instead.
        if (xPad == null) {
            ToastUtil.getManager().showLong(getString(R.string.general_lordemex_permission_needed));
        } else {
            BiggerViewActivity.startActivity(this, xPad.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration that initWifiReceiver makes from initView.
        unregisterReceiver(wifiState);
    }

    private void initWifiReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiState, filter);
    }

    public String getSSID() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo winfo = wm.getConnectionInfo();
            if (winfo != null) {
                String ssid = winfo.getSSID();
                // The quotes around the name are stripped, so the reported value "Lobby" with its
                // quotes becomes Lobby. Unquoted values, and a bare pair of quotes, fall through
                // and return an empty string.
                if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                    return ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return "";
    }

    /**
     * Intent key shared by startActivity, which writes it, and initBeforeLayout, which reads it.
     */
    private static final String IS_AGREE_PRIVATE = "isPrivatAgree";


    public static void startActivity(BaseActivity activity, boolean isPrivateAgree) {
        Intent it = new Intent(activity, InitlazeActivity.class);
        it.putExtra(IS_AGREE_PRIVATE, isPrivateAgree);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.init_img_qr:
                showBigQRCode();
                break;
            case R.id.init_enter:
                // The checks run in order: privacy checkbox first, then phone-state permission.
                // Login uses the IMEI with a fixed literal password, and its result comes back
                // through LoginEvent.
                if (!mCbPrivateOption.isChecked()) {
                    ToastUtil.getManager().showLong(getString(R.string.init_private_warning));
                    return;
                }
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.getManager().showLong(getString(R.string.general_lordemex_permission_needed));
                    return;
                }
                LoginManager.getManager().login_User_Pass(X2App.getApp().getIMEI(), "123456");
                break;
            case R.id.tv_private:
                PrivatePolicyActivity.startActivity(this);
                break;
            case R.id.init_tv_set:
                //调起wifi设置界面
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.getManager().showLong(getString(R.string.general_permission_wifi_location_needed));
                }
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                intent.putExtra("extra_prefs_show_button_bar", true);
                intent.putExtra("extra_prefs_set_next_text", getString(R.string.general_finish));
                intent.putExtra("extra_prefs_set_back_text", getString(R.string.general_back));
                intent.putExtra("wifi_enable_next_on_connect", true);
                startActivity(intent);
                break;
            case R.id.tv_feedback:
                FeedBackActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    public void junmHome() {
        HomeActivity.startActivity(this);
        finish();
    }

    public void jumpMulti() {
        MultiActivity.startActivity(this);
        finish();
    }

    public void junmScene() {
        SceneActivity.startActivity(this);
        finish();
    }

    /**
     * LOGINING creates a fresh progress dialog that switches to a timeout error after
     * BaseConstance.WAITING_TIMEOUT and closes 1500 ms later. Every other code only changes a
     * dialog that already exists.
     */
    @Subscribe
    public void LoginEvent(LoginEvent event) {
        switch (event.getCode()) {
            case LoginEvent.LOGINING:
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.login_loging));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                alert.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        alert.setAutoDissmiss(1500L);
                        alert.setContentText(getString(R.string.socket_time_out));
                        alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });

                alert.show();
                break;
            // The literal code 600203 turns the dialog into the error from
            // login_error_already_login.
            case 600203:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.login_error)).setContentText(getString(R.string.login_error_already_login)).setAutoDissmiss(1500L);
                    alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case LoginEvent.SUCCESS:
                if (alert != null) {
                    // Once the success dialog closes after 1500 ms, the saved login info is read
                    // again and routed by type, as in initSupport.
                    alert.setTitleText(getString(R.string.login_loging_success)).setAutoDissmiss(1500L).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
                            if (loginInfo != null) {
                                switch (loginInfo.type) {
                                    case 2:
                                        junmHome();
                                        break;
                                    case 4:
                                        junmScene();
                                        break;
                                    case 6:
                                        jumpMulti();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                    alert.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                break;
            default:
                // Any code not matched above shows the generic failure text.
                if (alert != null) {
                    alert.setTitleText(getString(R.string.login_loging_fail)).setContentText(getString(R.string.login_loging_fail_tip))
                            .setAutoDissmiss(1500L);
                    alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
        }
    }

    /**
     * A tap more than 3000 ms after the window start opens a new window with count 0. Because
     * current starts at 0, the first tap always does this. Five more taps within 3000 ms of that
     * first one raise count to 5, so the sixth tap exits the process.
     */
    public void exit(View view) {
        if (System.currentTimeMillis() - current < 3000) {
            count++;
        } else {
            current = System.currentTimeMillis();
            count = 0;
        }
        if (count >=5)
            System.exit(0);
    }
}
