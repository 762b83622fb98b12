/*
 * Runs the home screen: a vertical tab strip of groups, a four-column grid of modes for the
 * selected group, and a second grid of launchable apps that takes the mode grid's place when
 * shown. Group data arrives through bus events. INIT_SUCCESS rebuilds the group list and tabs,
 * initMain asks for the selected group's info, GROUP_GET_SUCCESS requests that group's mode list,
 * and GROUP_MODE_LIST_GET_SUCCESS adds All Off and All On entries before handing the list to the
 * grid. Mode clicks send status or mode changes, and one shared SweetAlertDialog shows their
 * progress and result across the *_ING and outcome events. Socket and login events update the
 * status text, and a minute-tick receiver starts RoundActivity once the screen has been in front
 * and idle long enough.
 */
package com.normevex.hotelpad.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.internal.LinkedTreeMap;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.normevex.constant.BaseConstance;
import com.normevex.db.GroupModeTable;
import com.normevex.db.GroupTable;
import com.normevex.db.LoginTable;
import com.normevex.hotelpad.R;
import com.normevex.hotelpad.adapter.GroudModeAdapter;
import com.normevex.hotelpad.adapter.MusicAdapter;
import com.normevex.hotelpad.ui.base.BaseActivity;
import com.normevex.hotelpad.ui.base.X2App;
import com.normevex.hotelpad.ui.bean.PackageBean;
import com.normevex.hotelpad.ui.view.CustomDialog;
import com.normevex.hotelpad.ui.view.SocketDialog;
import com.normevex.hotelpad.ui.view.SpaceItemDecoration;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SettingManager;
import com.normevex.net.socket.SocketManager;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.ShareEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.utils.FormatUtil;
import com.normevex.utils.MusicUtil;
import com.normevex.utils.PxUtil;
import com.normevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class HomeActivity extends BaseActivity {

    private ImageView mIvBack;
    private ImageView mIvGroupRefresh;
    private TextView mTvStatus;
    private ImageView mIvHeadTest;
    private RelativeLayout toolbar;
    private VerticalTabLayout mTabLayout;
    private TextView mTvLeftTvMusic;
    /**
     * Index into groupList of the tab in use; initMain resets it to 0 when it falls outside the
     * list.
     */
    private int selectPosition = 0;
    private LinearLayout mMusicLayout;
    private LinearLayout mMainLayout;
    private RecyclerView mMainRecycler;
    private RecyclerView mMusicRecycler;
    private RefreshLayout refreshLayout;
    private TabAdapter tabAdapter;
    private GroudModeAdapter groudModeAdapter;
    private MusicAdapter musicAdapter;
    /**
     * Filled only by INIT_SUCCESS, and the tab adapter copies its names, so updateLeft must run
     * after every change to it.
     */
    private List<GroupTable> groupList = new ArrayList<>();
    /**
     * Mode list for the current group; after changModeList(true, ...) indexes 0 and 1 hold the
     * synthetic All Off and All On entries that the grid click handler treats by position.
     */
    private List<GroupModeTable> groupModeList = new ArrayList<>();
    /**
     * Group whose modes are shown; set from groupList in initMain and replaced by the object
     * delivered with GROUP_GET_SUCCESS.
     */
    private GroupTable groupEntity;
    /**
     * Chooses which of the music and main layouts updataMusic shows; every path shown here sets it
     * to false before calling updataMusic.
     */
    private boolean isMusicShow = false;
    /**
     * Held so INIT_SUCCESS and SHARE_INVALID can close the no-connection dialog that checkNet
     * opens.
     */
    private SocketDialog socketDialog;
    /**
     * Last progress dialog opened by an *_ING event; later result events change this same dialog
     * to success or error, so a result that arrives without a preceding *_ING updates whichever
     * dialog was created last.
     */
    private SweetAlertDialog alert;

    @Override
    public int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initSupport() {
    }

    @Override
    protected void initView() {
        // Only the view lookups, the listeners and the adapters are set up here; the lists are
        // filled later by initData and the bus events.
        mIvBack = (ImageView) findViewById(R.id.iv_home_back);
        mIvGroupRefresh = (ImageView) findViewById(R.id.iv_home_group_refresh);
        mTvStatus = (TextView) findViewById(R.id.tv_status_info);
        mIvHeadTest = (ImageView) findViewById(R.id.head_test);
        mTabLayout = findViewById(R.id.home_left_tab);
        mTvLeftTvMusic = (TextView) findViewById(R.id.home_left_text_music);
        // Only a change of tab does anything; reselecting the current tab is ignored.
        mTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                selectPosition = position;
                // Passing true keeps initMain from calling setTabSelected on the tab the user just
                // picked.
                initMain(true);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });

        mMusicLayout = (LinearLayout) findViewById(R.id.home_layout_music);
        mMainLayout = (LinearLayout) findViewById(R.id.home_layout_main);
        mMainRecycler = (RecyclerView) findViewById(R.id.home_main_recycle);
        mMusicRecycler = (RecyclerView) findViewById(R.id.home_music_recycle);
        // Both grids turn off nested scrolling and focus, keep up to 18 off-screen item views, and
        // use four columns with 10dp spacing.
        mMainRecycler.setNestedScrollingEnabled(false);
        mMainRecycler.setHasFixedSize(true);
        mMainRecycler.setFocusable(false);
        mMainRecycler.setItemViewCacheSize(18);
        mMusicRecycler.setNestedScrollingEnabled(false);
        mMusicRecycler.setHasFixedSize(true);
        mMusicRecycler.setFocusable(false);
        mMusicRecycler.setItemViewCacheSize(18);
        GridLayoutManager mMainGridLayoutManager = new GridLayoutManager(this, 4);
        mMainRecycler.setLayoutManager(mMainGridLayoutManager);
        mMainRecycler.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 10)));
        groudModeAdapter = new GroudModeAdapter(this);
        mMainRecycler.setAdapter(groudModeAdapter);
        groudModeAdapter.setListener(new GroudModeAdapter.GroupModeListener() {
            @Override
            public void onClick(GroupModeTable table, int position) {
                // Positions 0 and 1 are the All Off and All On entries added by changModeList, so
                // they switch the whole current group off (false) or on (true) instead of applying
                // a mode; any other position applies that entry's mode to its own group.
                if (position == 0) {
                    if (groupEntity != null) {
                        GroupManager.getManager().changeGroupStatus(groupEntity.groupId, false);
                    }
                } else if (position == 1) {
                    if (groupEntity != null) {
                        GroupManager.getManager().changeGroupStatus(groupEntity.groupId, true);
                    }
                } else {
                    GroupManager.getManager().replaceGroupMode(table.groupId, table.groupModeId, true);
                }
            }

            @Override
            public void onLongClick(GroupModeTable table, int position) {

            }
        });
        GridLayoutManager mMusicGridLayoutManager = new GridLayoutManager(this, 4);
        mMusicRecycler.setLayoutManager(mMusicGridLayoutManager);
        mMusicRecycler.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 10)));
        musicAdapter = new MusicAdapter(this);
        mMusicRecycler.setAdapter(musicAdapter);
        musicAdapter.setListener(new MusicAdapter.MusicListener() {
            @Override
            public void onClick(PackageBean packageBean, int position) {
                // The app grid is hidden again only when the launch succeeded; after a failed
                // launch it stays on screen.
                if (jumpOther(HomeActivity.this, packageBean.packageName)) {
                    isMusicShow = false;
                    updataMusic();
                }
            }
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull to refresh re-requests the current group's data; the spinner is stopped by the
        // GROUP_MODE_LIST_GET_SUCCESS or GROUP_MODE_LIST_GET_FAIL event, not here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initMain(false);
            }
        });
    }

    /**
     * Starts the launcher activity of the named package and returns whether the start went
     * through; any exception from the lookup or the launch is caught, printed and turned into
     * false.
     */
    public static boolean jumpOther(Context context, String Package) {
        boolean flag = false;
        try {
            PackageManager mPackageManager = context.getPackageManager();
            Intent mIntent = new Intent();
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and starting that null intent throws into the catch below, so the result is false.
            mIntent = mPackageManager.getLaunchIntentForPackage(Package);
            context.startActivity(mIntent);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Builds a new adapter each time from a snapshot of the group names taken when it is
     * constructed, so later edits to groupList show only after updateLeft calls this again.
     */
    private TabAdapter getTabAdapter() {
        return new TabAdapter() {

            List<String> titles = new ArrayList<>();

            {
                if (groupList != null) {
                    for (GroupTable entity : groupList) {
                        titles.add(entity.name);
                    }
                }
                Collections.addAll(titles);
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public ITabView.TabBadge getBadge(int position) {
                return null;
            }

            @Override
            public ITabView.TabIcon getIcon(int position) {
                return null;
            }

            @Override
            public ITabView.TabTitle getTitle(int position) {
                // Titles are 16sp; the two colors come from string resources and give the text
                // color for the two tab states.
                return new ITabView.TabTitle.Builder()
                        .setContent(titles.get(position))
                        .setTextColor(Color.parseColor(getString(R.string.general_primary_color)), Color.parseColor(getString(R.string.general_white_color)))
                        .setTextSize(16)
                        .build();
            }

            @Override
            public int getBackground(int position) {
                return R.drawable.bg_left_item_selector;
            }
        };
    }

    /**
     * Passing 0 for both animations makes the switch to this screen happen without a transition
     * animation.
     */
    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, HomeActivity.class);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initData() {
        updateLeft();
        updataData();
    }

    /**
     * Rebinds the tabs to the current groupList and then re-selects and reloads the group in use.
     */
    public void updateLeft() {
        mTabLayout.setTabAdapter(tabAdapter = getTabAdapter());
        initMain(false);
    }

    /**
     * Picks the group for selectPosition and then asks for its data. With 3 groups and
     * selectPosition 5, the index resets to 0 and the first group is used. With an empty groupList
     * the previous groupEntity is kept.
     */
    public void initMain(boolean isClick) {
        if (groupList != null && groupList.size() > 0) {
            if (selectPosition <= groupList.size() - 1) {
                groupEntity = groupList.get(selectPosition);
            } else {
                selectPosition = 0;
                groupEntity = groupList.get(0);
            }
            // Only calls that did not come from a tab click move the tab selection to match
            // selectPosition.
            if (!isClick) {
                mTabLayout.setTabSelected(selectPosition);
            }
        }
        // Needs both a group and a login. With no socket connection it first asks for a host;
        // otherwise it requests the group info, whose reply arrives as GROUP_GET_SUCCESS.
        if (groupEntity != null && LoginManager.getManager().isLogin()) {
            if (!SocketManager.getManager().isConnect()) {
                LoginManager.getManager().getHost();
            } else {
                GroupManager.getManager().getGroupInfo(groupEntity.groupId);
            }
        }
    }

    @Override
    protected void updataData() {
        // The test image is shown only when the stored last-server value equals 1.
        mIvHeadTest.setVisibility(SettingManager.getManager().getLastServer() == 1 ? View.VISIBLE : View.GONE);
        // Resetting the adapter data here is what makes changes to isActived on groupModeList
        // entries appear on screen.
        groudModeAdapter.setData(groupModeList);
        isMusicShow = false;
        updataMusic();
    }

    /**
     * Swaps the visible layout and reloads the installed-app list each time, even when the music
     * layout stays hidden.
     */
    private void updataMusic() {
        mMusicLayout.setVisibility(isMusicShow ? View.VISIBLE : View.GONE);
        mMainLayout.setVisibility(isMusicShow ? View.GONE : View.VISIBLE);
        musicAdapter.setData(MusicUtil.getAppList(this));
    }

    /**
     * Built once and reused because the receiver is registered again on every onResume.
     */
    private IntentFilter intentFilter;
    @Override
    protected void onResume() {
        super.onResume();
        isFont = true;
        // Starting the idle clock at resume time means RoundActivity can open at the earliest
        // roundDelay milliseconds after the screen comes to the front.
        lastEventRound = System.currentTimeMillis();
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            // ACTION_TIME_TICK is sent once a minute and can only be received by a receiver
            // registered in code, so the idle check runs at most once per minute.
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
        }
        registerReceiver(mTimeChangeReceiver, intentFilter);
        // Same reconnect rule as the refresh button: fetch a host when offline, otherwise re-run
        // initPad with 2.
        if (LoginManager.getManager().isLogin()) {
            if (!SocketManager.getManager().isConnect()) {
                LoginManager.getManager().getHost();
            } else {
                LoginManager.getManager().initPad(2);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFont = false;
        // Pairs with the registerReceiver in onResume; the receiver exists only while the activity
        // is in the foreground.
        unregisterReceiver(mTimeChangeReceiver);
    }

    /**
     * Time in milliseconds when the idle period began; in the code shown it is reset only in
     * onResume.
     */
    private long lastEventRound;
    /**
     * Set in onResume and cleared in onPause; the tick receiver reads this field.
     */
    private boolean isFont;
    BroadcastReceiver mTimeChangeReceiver=new  BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                long roundDelay = SettingManager.getManager().getRoundDelay();
                long imageCount = SettingManager.getManager().countScreenImageList();
                // All four must hold. For example, with roundDelay 60000 ms, at least one stored
                // image and the screen in front, the first tick more than 60 seconds after resume
                // starts RoundActivity. A zero delay or no images turns the check off.
                if (roundDelay > 0 && isFont && (System.currentTimeMillis() - lastEventRound) > roundDelay && imageCount > 0) {
                    RoundActivity.startActivity(HomeActivity.this);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches the screen's clickable views by id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.iv_home_back:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.public_warning)
                        .setMessage(R.string.dialog_exit_sure)
                        .setPositiveButton(R.string.general_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout happens only after the user confirms the warning dialog;
                                // cancel just closes it.
                                clearLogin();
                            }
                        })
                        .setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                break;
            case R.id.iv_home_group_refresh:
                // Manual reconnect: fetch a host when the socket is down, otherwise call
                // initPad(2) to resend the pad initialisation.
                if (LoginManager.getManager().isLogin()) {
                    if (!SocketManager.getManager().isConnect()) {
                        LoginManager.getManager().getHost();
                    } else {
                        LoginManager.getManager().initPad(2);
                    }
                }
                break;
            case R.id.home_left_music:
                WebMusicActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the shared info and the stored login, opens InitlazeActivity with true and finishes
     * this screen, so Back does not return to it.
     */
    private void clearLogin() {
        X2App.getApp().clearShareInfo();
        LoginManager.getManager().clearLogin();
        InitlazeActivity.startActivity(this, true);
        finish();
    }

    @Subscribe
    public void SocketEvent(SocketEvent baseEvent) {
        // Socket events are ignored unless isFont() reports true.
        if (isFont()) {
            switch (baseEvent.getCode()) {
                case SocketEvent.SOCKET_TYPE_CONNECTING:
                    mTvStatus.setText(getString(R.string.toolbar_tip_state_connect));
                    break;
                case SocketEvent.SOCKET_TYPE_CONNECT:
                    mTvStatus.setText(getString(R.string.toolbar_tip_state_validate));
                    break;
                case SocketEvent.SOCKET_TYPE_LOGIN:
                // A pulse feedback counts as proof of a live connection, so it shows the same
                // online text as a login.
                case SocketEvent.SOCKET_TYPE_PULES_FEED:
                    mTvStatus.setText(getString(R.string.toolbar_tip_state_online));
                    break;
                case SocketEvent.SOCKET_TYPE_DISCONNECT:
                case SocketEvent.SOCKET_IO_SHUTDOWN:
                    mTvStatus.setText(R.string.toolbar_tip_state_offline);
                    ToastUtil.getManager().showLong(getString(R.string.socket_disconnect));
                    // Any open progress dialog changes to an error that closes itself after 1000
                    // ms, so a pending group or mode change does not keep spinning after the link
                    // drops.
                    if (alert != null) {
                        alert.setTitleText(getString(R.string.public_warning))
                                .setContentText(getString(R.string.socket_disconnect))
                                .setAutoDissmiss(1000)
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                    break;
                case SocketEvent.SOCKET_TYPE_LOGIN_OUT: // 退出登录
                    mTvStatus.setText(R.string.toolbar_tip_state_offline);
                    ToastUtil.getManager().showShort(getString(R.string.socket_logout));
                    if (alert != null) {
                        alert.setTitleText(getString(R.string.public_warning))
                                .setContentText(getString(R.string.socket_logout))
                                .setAutoDissmiss(1000)
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                    break;
                case SocketEvent.SOCKET_TYPE_LOGIN_TIME_OUT: // 连接超时
                    mTvStatus.setText(R.string.toolbar_tip_state_offline);
                    ToastUtil.getManager().showShort(getString(R.string.socket_conn_timeout));
                    if (alert != null) {
                        alert.setTitleText(getString(R.string.public_warning))
                                .setContentText(getString(R.string.socket_conn_timeout))
                                .setAutoDissmiss(1000)
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                    break;
                // A closed link opens the dialog from checkNet, whose button asks for a host
                // again.
                case SocketEvent.SOCKET_LINK_SHUT:
                    checkNet();
                    break;
            }
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent event) {
        switch (event.getCode()) {
            // Once a token is obtained the pad is initialised; the result returns as an INIT_*
            // event.
            case LoginEvent.GET_TOKEN_SUCCESS: // 登录成功
                if (mTvStatus != null) {
                    mTvStatus.setText(getString(R.string.toolbar_tip_state_online));
                }
                // 初始化
                LoginManager.getManager().initPad(2);
                break;
            case LoginEvent.KITOUT:
                LoginTable table = LoginManager.getManager().readLoginInfo();
                // Login is cleared only when the kicked-out user matches the stored login; a kick
                // aimed at another user is ignored.
                if (table != null && table.userId.equals(event.getUserId())) {
                    LoginManager.getManager().clearLogin();
                }
                break;
            case LoginEvent.FAIL_TOKEN_ERROR: // Token过期
                // The dialog's reconfigure button is what clears the login and returns to the
                // setup screen.
                Dialog dialog = CustomDialog.show(this, R.layout.dialog_token);
                dialog.findViewById(R.id.dialog_token_reconfig).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // 清除数据
                        clearLogin();
                    }
                });
                break;
            case LoginEvent.GET_HOST_FAIL: // 获取Host失败
                ToastUtil.getManager().showShort(getString(R.string.socket_host_fail));
                break;
        }
    }

    @Subscribe
    public void ShareEvent(ShareEvent event) {
        switch (event.getCode()) {
            case ShareEvent.GROUP_MODE_LIST_GET_SUCCESS: // 解析分组,模式数据
                // The old list is emptied before it is replaced, since the adapter may still hold
                // it until updataData passes it the new one.
                if (groupModeList != null) {
                    groupModeList.clear();
                }
                groupModeList = event.getGroupModeList();
                // Relies on groupEntity already being set, as GROUP_GET_SUCCESS does before it
                // requests this list; the All Off and All On entries are added and the active flag
                // is worked out before the grid is refreshed.
                changModeList(true, groupEntity.groupId);
                updataData();
                refreshLayout.finishRefresh(true);
                break;
            case ShareEvent.GROUP_MODE_LIST_GET_FAIL: // 刷新
                refreshLayout.finishRefresh(false);
                break;
            case ShareEvent.GROUP_STATUS_CHANGE_ING:
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_group))
                        .setContentText(getString(R.string.public_group_status_ing));
                // If no result event arrives within WAITING_TIMEOUT, onError turns the dialog into
                // a timeout error that closes itself after 1500 ms.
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
            case ShareEvent.GROUP_STATE_UPDATE:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group))
                            .setContentText(getString(R.string.public_group_status_success))
                            .setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                // Group info is fetched again only when the update concerns the group on screen;
                // updates for other groups just close the dialog.
                if (groupEntity != null && groupEntity.groupId.equals(event.getGroupId())) {
                    GroupManager.getManager().getGroupInfo(groupEntity.groupId);
                }
                break;
            case ShareEvent.GROUP_STATUS_CHANGE_FAIL:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group))
                            .setContentText(getString(R.string.public_group_status_fail))
                            .setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case ShareEvent.GROUP_CHANGE_MODE_ING:
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_group_mode))
                        .setContentText(getString(R.string.public_group_mode_ing));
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
            case ShareEvent.GROUP_CHANGE_MODE_SUCCESS:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group_mode))
                            .setContentText(getString(R.string.public_group_mode_success))
                            .setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                // On success only the flags are re-marked (the applied mode becomes the single
                // active entry), without fetching the list again.
                changModeList(false, event.getGroupModeId());
                updataData();
                break;
            case ShareEvent.GROUP_CHANGE_MODE_FAIL:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group_mode))
                            .setContentText(getString(R.string.public_group_mode_fail))
                            .setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case ShareEvent.GROUP_MODE_STATE_UPDATE: //判断此模式是否属于当前分组
                if (groupEntity != null) {
                    boolean isInThisGroup = false;
                    // Scans the whole list without stopping early; the flag tells whether the
                    // updated mode is one of the modes shown.
                    for (GroupModeTable table : groupModeList) {
                        if (table.groupModeId.equals(event.getGroupModeId())) {
                            isInThisGroup = true;
                        }
                    }
                    if (isInThisGroup) {
                        changModeList(false, event.getGroupModeId());
                        updataData();
                    }
                }
                break;
            case ShareEvent.INIT_SUCCESS:
                if (alert != null) {
                    alert.setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                if (socketDialog != null) {
                    socketDialog.dismiss();
                    socketDialog = null;
                }
                // Rebuilds groupList from the shared info; when its data is null the list stays
                // empty and the tabs are not rebuilt.
                groupList.clear();
                List<Object> data = X2App.getApp().getShareInfo().data;
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        // Gson stores untyped JSON objects as LinkedTreeMap and numbers as Double,
                        // which is why each numeric field passes through Double2Int.
                        LinkedTreeMap map = (LinkedTreeMap) data.get(i);
                        GroupTable entity = new GroupTable();
                        entity.groupId = (String) map.get("groupId");
                        entity.areaId = (String) map.get("areaId");
                        entity.name = (String) map.get("name");
                        entity.seqNo = FormatUtil.Double2Int((Double) map.get("seqNo"));
                        entity.status = FormatUtil.Double2Int((Double) map.get("status"));
                        entity.switchStatus = FormatUtil.Double2Int((Double) map.get("switchStatus"));
                        entity.groupModeCount = FormatUtil.Double2Int((Double) map.get("groupModeCount"));
                        entity.deviceCount = FormatUtil.Double2Int((Double) map.get("deviceCount"));
                        groupList.add(entity);
                    }
                    // Rebuilding the tabs also runs initMain, which keeps selectPosition if it is
                    // still in range and then fetches that group's info.
                    updateLeft();
                }
                break;
            case ShareEvent.INIT_FAIL:
                if (alert != null) {
                    alert.setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case ShareEvent.INIT_ING:
                // Starts the shared progress dialog for the pad initialisation; INIT_SUCCESS or
                // INIT_FAIL then changes it to success or error.
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                alert.setTitleText(getString(R.string.public_share)).setContentText(getString(R.string.public_share_ing));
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
            case ShareEvent.GROUP_GET_SUCCESS:
                // The delivered group replaces the one picked in initMain, so the mode list and
                // changModeList use its switchStatus and lastRunGroupModeId.
                groupEntity = event.getGroup();
                if (groupEntity != null) {
                    GroupManager.getManager().getModeList(groupEntity.groupId);
                }
                // The screen-saver data is requested even when the delivered group is null.
                LoginManager.getManager().getScreenSaver();
                break;
            case ShareEvent.SCREEN_SAVER_UPDATE: // 轮播
                // The stored screen saver is cleared first so the data from the following request
                // replaces it fully.
                SettingManager.getManager().setScreenSaver(null);
                LoginManager.getManager().getScreenSaver();
                break;
            case ShareEvent.XPAD_SHARE_UPDATE: // 重连
                if (LoginManager.getManager().isLogin()) {
                    if (!SocketManager.getManager().isConnect()) {
                        LoginManager.getManager().getHost();
                    } else {
                        LoginTable loginTable = LoginManager.getManager().readLoginInfo();
                        // Unlike the refresh button, this path initialises with the type stored in
                        // the login record instead of the fixed 2.
                        LoginManager.getManager().initPad(loginTable.type);
                    }
                }
                break;
            case ShareEvent.SHARE_INVALID: // token 过期
                // Both open dialogs are closed first so the token dialog is the only one left, and
                // its button clears the login.
                if (alert != null) {
                    alert.dismiss();
                }
                if (socketDialog != null) {
                    socketDialog.dismiss();
                    socketDialog = null;
                }
                Dialog dialog = CustomDialog.show(this, R.layout.dialog_token);
                dialog.findViewById(R.id.dialog_token_reconfig).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        clearLogin();
                    }
                });
                break;
        }
    }

    /**
     * In init mode, groupId is the current group's id and the two synthetic entries are put in
     * front; otherwise groupId holds a mode id and only that entry is marked active. For example,
     * with lastRunGroupModeId "m7", only the entry whose id is m7 is active. With an empty or "0"
     * last id and switchStatus 1, only index 1 (All On) is active.
     */
    private void changModeList(boolean isNeedInit, String groupId) {
        if (isNeedInit) {
            GroupModeTable allOffModel = new GroupModeTable();
            allOffModel.groupModeId = "0";
            allOffModel.groupId = groupId;
            allOffModel.modeName = getString(R.string.public_all_off);
            allOffModel.seqNo = 0;
            // Reads groupEntity without a null check, so callers must have a current group before
            // asking for init mode.
            allOffModel.groupName = groupEntity.name;
            GroupModeTable allOnModel = new GroupModeTable();
            allOnModel.groupModeId = "1";
            allOnModel.groupId = groupId;
            allOnModel.modeName = getString(R.string.public_all_on);
            allOnModel.seqNo = 1;
            allOnModel.groupName = groupEntity.name;
            // Inserting at 0 and then at 1 puts All Off first and All On second, which is the
            // order the grid click handler expects.
            groupModeList.add(0, allOffModel);
            groupModeList.add(1, allOnModel);
            int switchStatus = groupEntity.switchStatus; // 0未开启,1开启
            String lastRunGroupModeId = groupEntity.lastRunGroupModeId; // 开启情况下最后的groupModeId
            // A recorded last mode other than "0" wins over switchStatus, and the comparison runs
            // over the list that already holds the two synthetic entries.
            if (!TextUtils.isEmpty(lastRunGroupModeId) && !"0".equals(lastRunGroupModeId)) {
                for (int i = 0; i < groupModeList.size(); i++) {
                    if (groupModeList.get(i).groupModeId.equals(lastRunGroupModeId)) {
                        groupModeList.get(i).isActived = true;
                    } else {
                        groupModeList.get(i).isActived = false;
                    }
                }
            } else {
                for (int i = 0; i < groupModeList.size(); i++) {
                    if (i == 0) {
                        groupModeList.get(i).isActived = switchStatus == 0;
                    } else if (i == 1) {
                        groupModeList.get(i).isActived = switchStatus == 1;
                    } else {
                        groupModeList.get(i).isActived = false;
                    }
                }
            }
        } else {
            // Exactly one entry ends up active when ids are unique; if no id matches, every entry
            // is cleared.
            for (GroupModeTable entity : groupModeList) {
                if (entity.groupModeId.equals(groupId)) {
                    entity.isActived = true;
                } else {
                    entity.isActived = false;
                }
            }
        }
    }

    /**
     * Each call creates a new dialog and overwrites socketDialog, so the dismiss calls in the
     * event handlers reach only the newest one. Its button asks for a host again, and a tap
     * outside the dialog can close it.
     */
    public void checkNet() {
        socketDialog = new SocketDialog(this, R.style.dialog, getString(R.string.public_no_socket), new SocketDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                LoginManager.getManager().getHost();
            }
        }).setTitle(getString(R.string.public_please_sure)).setCanCanOutSide(true);
        socketDialog.show();
    }
}
