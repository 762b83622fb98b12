/*
 * Home screen of a logged-in session: a vertical tab list of groups on the left, and on the right
 * a grid of the selected group's modes or a grid of launchable apps, with pull-to-refresh. Data
 * arrives through Otto @Subscribe handlers. INIT_SUCCESS fills the group list and rebuilds the
 * tabs, initMain picks a group and requests its info, GROUP_GET_SUCCESS requests that group's mode
 * list, and GROUP_MODE_LIST_GET_SUCCESS adds two all-off/all-on entries and marks the active one.
 * The shared field alert holds the one progress or result dialog at a time. While the screen is
 * resumed, a once-a-minute tick can open the screen saver after the user has been idle for a set
 * time.
 */
package com.lordemex.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.internal.LinkedTreeMap;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.otto.Subscribe;
import com.lordemex.R;
import com.lordemex.X2App;
import com.lordemex.constant.BaseConstance;
import com.lordemex.entity.GroupEntity;
import com.lordemex.entity.GroupModeEntity;
import com.lordemex.entity.LoginEntity;
import com.lordemex.manager.GroupManager;
import com.lordemex.manager.LoginManager;
import com.lordemex.manager.SettingManager;
import com.lordemex.net.socket.SocketManager;
import com.lordemex.ottobus.event.LoginEvent;
import com.lordemex.ottobus.event.ShareEvent;
import com.lordemex.ottobus.event.SocketEvent;
import com.lordemex.ui.adapter.GroudModeAdapter;
import com.lordemex.ui.adapter.MusicAdapter;
import com.lordemex.ui.base.BaseActivity;
import com.lordemex.ui.bean.PackageBean;
import com.lordemex.ui.view.CustomDialog;
import com.lordemex.ui.view.SocketDialog;
import com.lordemex.ui.view.SpaceItemDecoration;
import com.lordemex.utils.FormatUtil;
import com.lordemex.utils.MusicUtil;
import com.lordemex.utils.PxUtil;
import com.lordemex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class HomeActivity extends BaseActivity {

    private RelativeLayout toolbar;
    private ImageView mIvBack, mIvGroupRefresh, mIvHeadTest;
    private TextView mTvStatus, mTvLeftTvMusic;
    private VerticalTabLayout mTabLayout;
    private LinearLayout mMainLayout, mMusicLayout;
    private RecyclerView mMainRecycler, mMusicRecycler;

    private RefreshLayout refreshLayout;

    /**
     * Index into groupEntityList of the chosen tab; initMain resets it to 0 when it is out of
     * range, e.g. 3 with a list of 2 groups becomes 0.
     */
    private int selectPosition = 0;
    private TabAdapter tabAdapter;

    /**
     * Cleared and refilled on INIT_SUCCESS; tab titles are copied from it in the same order, so a
     * tab position is also an index into this list.
     */
    private List<GroupEntity> groupEntityList = new ArrayList<>();
    /**
     * Replaced by the event's list on GROUP_MODE_LIST_GET_SUCCESS; after changModeList(true, ...)
     * positions 0 and 1 hold the all-off and all-on entries, which the grid click handler relies
     * on.
     */
    private List<GroupModeEntity> groupModeEntityList = new ArrayList<>();

    private GroudModeAdapter groudModeAdapter;
    /**
     * The group whose modes are shown; set by initMain from the list and replaced by the group
     * carried in GROUP_GET_SUCCESS, whose switchStatus and lastRunGroupModeId drive changModeList.
     */
    private GroupEntity groupEntity;
    /**
     * Each *_ING event dismisses and drops the previous dialog before making a new progress one,
     * and the matching success or fail events change this same dialog in place only when it is not
     * null.
     */
    private SweetAlertDialog alert;

    /**
     * Built on the first onResume and reused, so the receiver is always registered for the same
     * single action.
     */
    private IntentFilter intentFilter;
    /**
     * Time of the last onResume or user touch or key, in milliseconds, used as the start of the
     * screen-saver countdown.
     */
    private long lastEventRound;
    /**
     * True only between onResume and onPause; the tick receiver starts the screen saver only while
     * it is true.
     */
    private boolean isFont;

    /**
     * Opens the home screen with overridePendingTransition(0, 0), so no transition animation is
     * played.
     */
    public static void startActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initSupport() {

    }

    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.iv_home_back);
        mIvGroupRefresh = findViewById(R.id.iv_home_group_refresh);
        mTvStatus = findViewById(R.id.tv_status_info);
        mIvHeadTest = findViewById(R.id.head_test);

        mTabLayout = findViewById(R.id.home_left_tab);
        mTvLeftTvMusic = findViewById(R.id.home_left_text_music);
        // Passes true so that initMain does not call setTabSelected again for the tab the user has
        // just picked; then the group at the new position is loaded.
        mTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                selectPosition = position;
                initMain(true);
            }
            @Override
            public void onTabReselected(TabView tab, int position) {}
        });

        mMusicLayout = findViewById(R.id.home_layout_music);
        mMainLayout = findViewById(R.id.home_layout_main);
        mMainRecycler = findViewById(R.id.home_main_recycle);
        mMusicRecycler = findViewById(R.id.home_music_recycle);

        // Both grids turn off nested scrolling, declare a fixed size and keep up to 18 detached
        // item views cached for rebinding.
        mMainRecycler.setNestedScrollingEnabled(false);
        mMainRecycler.setHasFixedSize(true);
        mMainRecycler.setFocusable(false);
        mMainRecycler.setItemViewCacheSize(18);

        mMusicRecycler.setNestedScrollingEnabled(false);
        mMusicRecycler.setHasFixedSize(true);
        mMusicRecycler.setFocusable(false);
        mMusicRecycler.setItemViewCacheSize(18);

        //group
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mMainRecycler.setLayoutManager(layoutManager);
        mMainRecycler.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 10)));
        groudModeAdapter = new GroudModeAdapter(this);
        mMainRecycler.setAdapter(groudModeAdapter);
        // Positions 0 and 1 are the two entries that changModeList inserts, so they switch the
        // whole current group off or on and need groupEntity; any other position replaces the mode
        // using the ids stored on the clicked entry itself.
        groudModeAdapter.setListener(new GroudModeAdapter.GroupModeListener() {
            @Override
            public void onClick(GroupModeEntity mode, int position) {
                if (position == 0) { //all off
                    if (groupEntity != null) GroupManager.getManager().changeGroupStatus(groupEntity.groupId, false);
                } else if (position == 1) { //all on
                    if (groupEntity != null) GroupManager.getManager().changeGroupStatus(groupEntity.groupId, true);
                } else {
                    GroupManager.getManager().replaceGroupMode(mode.groupId, mode.groupModeId, true);
                }
            }
            @Override
            public void onLongClick(GroupModeEntity mode, int position) { }
        });

        //music
        GridLayoutManager musicLayoutManager = new GridLayoutManager(this, 4);
        mMusicRecycler.setLayoutManager(musicLayoutManager);
        mMusicRecycler.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 10)));
        musicAdapter = new MusicAdapter(this);
        mMusicRecycler.setAdapter(musicAdapter);
        // Only when the other app was actually started does the screen switch back to the group
        // grid and reload the app list.
        musicAdapter.setListener(new MusicAdapter.MusicListener() {
            @Override
            public void onClick(PackageBean packageBean, int position) {
                if (jumpOther(HomeActivity.this, packageBean.packageName)) {
                    isMusicShow = false;
                    updataMusic();
                }
            }
        });

        // A pull runs initMain(false); the spinner is stopped only by the
        // GROUP_MODE_LIST_GET_SUCCESS or GROUP_MODE_LIST_GET_FAIL handlers calling finishRefresh.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initMain(false);
            }
        });
    }

    /**
     * Static helper that starts another app's launch intent; any exception thrown while looking it
     * up or starting it is printed and turned into false, otherwise true.
     */
    public static boolean jumpOther(Context context, String packageName) {
        boolean isOk = true;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            isOk = false;
        }
        return isOk;
    }

    /**
     * Builds a new adapter whose titles are a copy of the group names taken at creation; later
     * changes to groupEntityList reach the tabs only when updateLeft builds a new adapter.
     */
    private TabAdapter getTabAdapter() {
        return new TabAdapter() {

            // Filled once by the instance initializer below, skipping the copy when
            // groupEntityList is null.
            List<String> titles = new ArrayList<>();
            {
                if (groupEntityList != null) {
                    for (GroupEntity entity : groupEntityList) {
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
            public ITabView.TabTitle getTitle(int position) {
                // Each title uses two colors parsed from string resources and a text size of 16;
                // Color.parseColor throws IllegalArgumentException if a resource is not a valid
                // color string.
                return new ITabView.TabTitle.Builder()
                        .setContent(titles.get(position))
                        .setTextColor(Color.parseColor(getString(R.string.general_primary_color)), Color.parseColor(getString(R.string.general_white_color)))
                        .setTextSize(16)
                        .build();
            }
            // Every tab shares one selector drawable and has no badge or icon.
            @Override
            public int getBackground(int position) {
                return R.drawable.bg_left_item_selector;
            }
            @Override
            public ITabView.TabBadge getBadge(int position) {
                return null;
            }
            @Override
            public ITabView.TabIcon getIcon(int position) {
                return null;
            }
        };
    }

    @Override
    protected void initData() {
        // The tabs and the group request go first; the grids are then drawn from the current
        // lists, which may still be empty until the events arrive.
        updateLeft();
        updataData();
    }

    /**
     * Swaps in a freshly built adapter and then runs initMain(false), so the tab at selectPosition
     * is marked selected again and its group is loaded.
     */
    public void updateLeft() {
        tabAdapter = getTabAdapter();
        mTabLayout.setTabAdapter(tabAdapter);

        initMain(false);
    }

    /**
     * Picks the group at selectPosition, falling back to index 0 when out of range; with an empty
     * or null list groupEntity keeps its previous value. Then, if logged in, it either requests a
     * host when the socket is down or asks for the group's info, after which the GROUP_GET_SUCCESS
     * handler asks for the mode list.
     */
    public void initMain(boolean sel) {
        if (groupEntityList != null && groupEntityList.size() > 0) {
            if (selectPosition <= groupEntityList.size() - 1) {
                groupEntity = groupEntityList.get(selectPosition);
            } else {
                selectPosition = 0;
                groupEntity = groupEntityList.get(0);
            }
            // sel is true only when called from the tab listener, where the tab is already
            // selected.
            if (!sel) mTabLayout.setTabSelected(selectPosition);
        }

        if (groupEntity != null && LoginManager.getManager().isLogin()) {
            if (!SocketManager.getManager().isConnect()) {
                LoginManager.getManager().getHost(false);
            } else {
                GroupManager.getManager().getGroupInfo(groupEntity.groupId);
            }
        }
    }

    @Override
    protected void updataData() {
        // The head test icon is shown only when the last server setting equals 1.
        mIvHeadTest.setVisibility(SettingManager.getManager().getLastServer() == 1 ? View.VISIBLE : View.GONE);

        groudModeAdapter.setData(groupModeEntityList);

        // Every data refresh also returns to the group grid instead of the app grid.
        isMusicShow = false;
        updataMusic();
    }
    /**
     * Shows exactly one of the two layouts and reloads the app list from MusicUtil on every call.
     */
    private void updataMusic() {
        mMusicLayout.setVisibility(isMusicShow ? View.VISIBLE : View.GONE);
        mMainLayout.setVisibility(isMusicShow ? View.GONE : View.VISIBLE);
        musicAdapter.setData(MusicUtil.getAppList(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming restarts the idle countdown, so the screen saver waits a full delay after
        // returning to this screen.
        isFont = true;
        lastEventRound = System.currentTimeMillis();
        if (null == intentFilter) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
        }
        // Registered on each resume and unregistered in onPause; the pairing matters because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(mTimeChangeReceiver, intentFilter);

        // When logged in, reconnects if the socket is down or else calls initPad(2); the refresh
        // button and XPAD_SHARE_UPDATE repeat this same step.
        if (LoginManager.getManager().isLogin()) {
            if (!SocketManager.getManager().isConnect()) {
                LoginManager.getManager().getHost(true);
            } else {
                LoginManager.getManager().initPad(2);
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        isFont = false;
        unregisterReceiver(mTimeChangeReceiver);
    }

    /**
     * Android calls this for touches, keys and trackball events, so any such input restarts the
     * screen-saver countdown.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        lastEventRound = System.currentTimeMillis();
    }

    /**
     * Dispatches on the clicked view's id: back asks for confirmation before logging out, refresh
     * reconnects or re-initialises, and the music item opens WebMusicActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_back:
                new AlertDialog.Builder(this).setTitle(R.string.public_warning).setMessage(R.string.dialog_exit_sure)
                        .setPositiveButton(R.string.general_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearLogin();
                            }
                        }).setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                }).show();
                break;
            case R.id.iv_home_group_refresh:
                if (LoginManager.getManager().isLogin()) {
                    if (!SocketManager.getManager().isConnect()) {
                        LoginManager.getManager().getHost(true);
                    } else {
                        LoginManager.getManager().initPad(2);
                    }
                }
                break;
            case R.id.home_left_music:
                WebMusicActivity.startActivity(this);
                break;
        }
    }

    /**
     * Clears the shared info and the stored login, opens InitlazeActivity and then finishes this
     * screen, so Back does not return to a logged-out home screen.
     */
    private void clearLogin() {
        //clear
        X2App.getApp().clearShareInfo();
        LoginManager.getManager().clearLogin();
        InitlazeActivity.startActivity(this);
        finish();
    }

    /**
     * Events are ignored whenever isFont() returns false. Disconnect, IO shutdown, logout and
     * timeout all show offline, raise a toast and turn any open alert into an error that closes
     * after 1000 ms; SOCKET_LINK_SHUT opens the reconnect dialog.
     */
    @Subscribe
    public void SocketEvent(SocketEvent event) {
        if (!isFont()) return;
        int code = event.getCode();
        switch (code) {
            case SocketEvent.SOCKET_TYPE_CONNECTING:
                mTvStatus.setText(getString(R.string.toolbar_tip_state_connect));
                break;
            case SocketEvent.SOCKET_TYPE_CONNECT:
                mTvStatus.setText(getString(R.string.toolbar_tip_state_validate));
                break;
            // A login and a pulse event both mean the link is up, so both show the online text.
            case SocketEvent.SOCKET_TYPE_LOGIN:
            case SocketEvent.SOCKET_TYPE_PULES_FEED:
                mTvStatus.setText(getString(R.string.toolbar_tip_state_online));
                break;
            case SocketEvent.SOCKET_TYPE_DISCONNECT:
            case SocketEvent.SOCKET_IO_SHUTDOWN:
                mTvStatus.setText(R.string.toolbar_tip_state_offline);
                ToastUtil.getManager().showLong(getString(R.string.socket_disconnect));
                if (null != alert) alert.setTitleText(getString(R.string.public_warning))
                        .setContentText(getString(R.string.socket_disconnect))
                        .setAutoDissmiss(1000L)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                break;
            case SocketEvent.SOCKET_TYPE_LOGIN_OUT:
                mTvStatus.setText(R.string.toolbar_tip_state_offline);
                ToastUtil.getManager().showShort(getString(R.string.socket_logout));
                if (null != alert) alert.setTitleText(getString(R.string.public_warning))
                        .setContentText(getString(R.string.socket_logout))
                        .setAutoDissmiss(1000L)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                break;
            case SocketEvent.SOCKET_TYPE_LOGIN_TIME_OUT:
                mTvStatus.setText(R.string.toolbar_tip_state_offline);
                ToastUtil.getManager().showShort(getString(R.string.socket_conn_timeout));
                if (null != alert) alert.setTitleText(getString(R.string.public_warning))
                        .setContentText(getString(R.string.socket_conn_timeout))
                        .setAutoDissmiss(1000L)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                break;
            case SocketEvent.SOCKET_LINK_SHUT:
                checkNet();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the socket handler, this one runs without checking isFont().
     */
    @Subscribe
    public void LoginEvent(LoginEvent event) {
        int code = event.getCode();
        switch (code) {
            // Acts only when a login is stored and its userId equals the event's; it then clears
            // the stored login but stays on this screen.
            case LoginEvent.KITOUT:
                LoginEntity entity = LoginManager.getManager().readLoginInfo();
                if (entity == null) {
                    return;
                }
                String userId = entity.userId;
                if (!userId.equals(event.getUserId())) {
                    return;
                }
                LoginManager.getManager().clearLogin();
                break;
            // The dialog's single button closes it and runs the full logout through clearLogin.
            case LoginEvent.FAIL_TOKEN_ERROR:
                Dialog dialog = CustomDialog.show(this, R.layout.dialog_token);
                dialog.findViewById(R.id.dialog_token_reconfig).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        clearLogin();
                    }
                });
                break;
            case LoginEvent.GET_HOST_FAIL:
                ToastUtil.getManager().showShort(getString(R.string.socket_host_fail));
                break;
            // Replaces any earlier alert with a progress dialog; setAutoError is given
            // BaseConstance.WAITING_TIMEOUT, and the AutoListener's onError turns the same dialog
            // into a timeout error that closes after 1500 ms.
            case LoginEvent.GET_HOST_ING:
                if (null != alert) {
                    if (alert.isShowing()) alert.dismiss();
                    alert = null;
                }
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.alert_check_reconnect))
                        .setContentText(getString(R.string.public_waiting));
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
            // mTvStatus is checked for null before the status text is set, then the pad is
            // initialised with type 2.
            case LoginEvent.GET_TOKEN_SUCCESS:
                if (null != mTvStatus) mTvStatus.setText(getString(R.string.toolbar_tip_state_online));
                LoginManager.getManager().initPad(2);
                break;
            default:
                break;
        }
    }

    /**
     * Runs without checking isFont(). The progress, success and fail cases share one pattern:
     * *_ING makes a new alert, and the results update it in place.
     */
    @Subscribe
    public void ShareEvent(ShareEvent event) {
        int code = event.getCode();
        switch (code) {
            case ShareEvent.INIT_ING:
                if (null != alert) {
                    if (alert.isShowing()) alert.dismiss();
                    alert = null;
                }
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_share))
                        .setContentText(getString(R.string.public_share_ing));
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
            // The data list holds Gson's untyped objects, so each group arrives as a LinkedTreeMap
            // with strings as String and numbers as Double; each number is passed through
            // FormatUtil.Double2Int into the int fields. The old list is cleared before the null
            // check, so null data leaves it empty and the tabs are not rebuilt.
            case ShareEvent.INIT_SUCCESS:
                if (null != alert) alert.setAutoDissmiss(1000L).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                groupEntityList.clear();
                List<Object> list = X2App.getApp().getShareInfo().data;
                if (list == null) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    LinkedTreeMap map = (LinkedTreeMap) list.get(i);
                    GroupEntity group = new GroupEntity();
                    group.groupId = (String) map.get("groupId");
                    group.areaId = (String) map.get("areaId");
                    group.name = (String) map.get("name");
                    group.seqNo = FormatUtil.Double2Int((Double) map.get("seqNo"));
                    group.status = FormatUtil.Double2Int((Double) map.get("status"));
                    group.switchStatus = FormatUtil.Double2Int((Double) map.get("switchStatus"));
                    group.groupModeCount = FormatUtil.Double2Int((Double) map.get("groupModeCount"));
                    group.deviceCount = FormatUtil.Double2Int((Double) map.get("deviceCount"));
                    groupEntityList.add(group);
                }
                // Rebuilds the tabs from the new list; selectPosition is kept if it is still in
                // range.
                updateLeft();
                break;
            case ShareEvent.INIT_FAIL:
                if (null != alert) alert.setAutoDissmiss(1000L).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                break;
            // The group carried in the event replaces groupEntity, which is the object
            // changModeList later reads switchStatus and lastRunGroupModeId from; its mode list
            // and the screen saver are then requested.
            case ShareEvent.GROUP_GET_SUCCESS:
                this.groupEntity = event.getGroup();
                if (groupEntity != null)
                    GroupManager.getManager().getModeList(groupEntity.groupId);
                LoginManager.getManager().getScreenSaver();
                break;
            case ShareEvent.GROUP_STATUS_CHANGE_ING:
                if (null != alert) {
                    if (alert.isShowing()) alert.dismiss();
                    alert = null;
                }
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_group))
                        .setContentText(getString(R.string.public_group_status_ing));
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
            case ShareEvent.GROUP_STATUS_CHANGE_SUCCESS:
                if (null != alert) alert.setTitleText(getString(R.string.public_group))
                        .setContentText(getString(R.string.public_group_status_success))
                        .setAutoDissmiss(1000L)
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                break;
            case ShareEvent.GROUP_STATUS_CHANGE_FAIL:
                if (null != alert) alert.setTitleText(getString(R.string.public_group))
                        .setContentText(getString(R.string.public_group_status_fail))
                        .setAutoDissmiss(1000L)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                break;
            case ShareEvent.GROUP_CHANGE_MODE_ING:
                if (null != alert) {
                    if (alert.isShowing()) alert.dismiss();
                    alert = null;
                }
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_group_mode))
                        .setContentText(getString(R.string.public_group_mode_ing));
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
            // Marks the mode with the event's id as the only active one, then redraws the grid.
            case ShareEvent.GROUP_CHANGE_MODE_SUCCESS:
                if (null != alert) alert.setTitleText(getString(R.string.public_group_mode))
                        .setContentText(getString(R.string.public_group_mode_success))
                        .setAutoDissmiss(1000L)
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                changModeList(false, event.getGroupModeId());
                updataData();
                break;
            case ShareEvent.GROUP_CHANGE_MODE_FAIL:
                if (null != alert) alert.setTitleText(getString(R.string.public_group_mode))
                        .setContentText(getString(R.string.public_group_mode_fail))
                        .setAutoDissmiss(1000L)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                break;
            // The old list is cleared, then the field takes the event's list itself, and
            // changModeList(true, ...) adds the two entries into that list before it is drawn; the
            // pull-to-refresh spinner is finished as a success.
            case ShareEvent.GROUP_MODE_LIST_GET_SUCCESS:
                if (null != groupModeEntityList) groupModeEntityList.clear();
                groupModeEntityList = event.getGroupModeList();
                changModeList(true, groupEntity.groupId);
                updataData();
                refreshLayout.finishRefresh(true);
                break;
            case ShareEvent.GROUP_MODE_LIST_GET_FAIL:
                refreshLayout.finishRefresh(false);
                break;
            // Passes null to clear the stored screen saver before fetching it again.
            case ShareEvent.SCREEN_SAVER_UPDATE:
                SettingManager.getManager().setScreenSaver(null);
                LoginManager.getManager().getScreenSaver();
                break;
            // Only an update for the group on screen triggers a new info request, which goes on
            // through GROUP_GET_SUCCESS to a fresh mode list.
            case ShareEvent.GROUP_STATE_UPDATE:
                if (null == groupEntity) return;
                if (!groupEntity.groupId.equals(event.getGroupId())) return;
                GroupManager.getManager().getGroupInfo(groupEntity.groupId);
                break;
            // Acts only when the changed mode id is in the current list; that mode then becomes
            // the only active entry.
            case ShareEvent.GROUP_MODE_STATE_UPDATE:
                if (null == groupEntity) return;
                boolean isMode = false;
                for (GroupModeEntity mode : groupModeEntityList) {
                    if (mode.groupModeId.equals(event.getGroupModeId())) isMode = true;
                }
                if (isMode) {
                    changModeList(false, event.getGroupModeId());
                    updataData();
                }
                break;
            // Reconnects if the socket is down, otherwise re-initialises with type 2, as the
            // other initPad(2) calls do.
            case ShareEvent.XPAD_SHARE_UPDATE:
                if (LoginManager.getManager().isLogin()) {
                    if (!SocketManager.getManager().isConnect()) {
                        LoginManager.getManager().getHost(true);
                    } else {
                        LoginManager.getManager().initPad(2);
                    }
                }
                break;
            // Closes any open alert and shows the same token dialog as FAIL_TOKEN_ERROR, whose
            // button logs out.
            case ShareEvent.SHARE_INVALID:
                if (null != alert) alert.dismiss();
                Dialog dialog = CustomDialog.show(this, R.layout.dialog_token);
                dialog.findViewById(R.id.dialog_token_reconfig).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        clearLogin();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * With isShowOnOff true, groupId is a group id; the call adds the all-off ("0") and all-on
     * ("1") entries at the front and picks the active entry, so it must run once per freshly
     * received list, since each call adds two more. With false, the second argument is a mode id
     * and only the entry with that id becomes active.
     */
    private void changModeList(boolean isShowOnOff, String groupId) {
        if (isShowOnOff) {
            GroupModeEntity allOffModel = new GroupModeEntity();
            allOffModel.groupModeId = "0";
            allOffModel.groupId = groupId;
            allOffModel.modeName = getString(R.string.public_all_off);
            allOffModel.seqNo = 0;
            allOffModel.groupName = groupEntity.name;

            GroupModeEntity allOnModel = new GroupModeEntity();
            allOnModel.groupModeId = "1";
            allOnModel.groupId = groupId;
            allOnModel.modeName = getString(R.string.public_all_on);
            allOnModel.seqNo = 1;
            allOnModel.groupName = groupEntity.name;
            groupModeEntityList.add(0, allOffModel);
            groupModeEntityList.add(1, allOnModel);

            // With no last-run mode or a last-run id of "0", the switch status decides: status 1
            // marks index 1 (all on) active and all others inactive, status 0 marks index 0, and
            // any other value leaves every entry inactive.
            int status = groupEntity.switchStatus;
            String groupModeId = groupEntity.lastRunGroupModeId;
            if (TextUtils.isEmpty(groupModeId)|| "0".equals(groupModeId)) {
                for (int j = 0; j < groupModeEntityList.size(); j++) {
                    if (j == 0) {
                        groupModeEntityList.get(j).isActived = status == 0;
                    } else if (j == 1) {
                        groupModeEntityList.get(j).isActived = status == 1;
                    } else {
                        groupModeEntityList.get(j).isActived = false;
                    }
                }
            } else {
                // Otherwise the entry whose id equals lastRunGroupModeId is active; since the
                // added entries use ids "0" and "1", a last-run id of "1" selects all on.
                for (int j = 0; j < groupModeEntityList.size(); j++) {
                    if (groupModeEntityList.get(j).groupModeId.equals(groupModeId)) {
                        groupModeEntityList.get(j).isActived = true;
                    } else {
                        groupModeEntityList.get(j).isActived = false;
                    }
                }
            }
        } else {
            // Here groupId holds a mode id; every entry is reset, so at most the entries with that
            // id end up active.
            for (GroupModeEntity mode : groupModeEntityList) {
                if (mode.groupModeId.equals(groupId)) {
                    mode.isActived = true;
                } else {
                    mode.isActived = false;
                }
            }
        }
    }

    /**
     * Shows a dialog that cannot be closed by touching outside it; its button asks for a host
     * again with getHost(true).
     */
    public void checkNet() {
        new SocketDialog(this, R.style.dialog, getString(R.string.public_no_socket), new SocketDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                LoginManager.getManager().getHost(true);
            }
        }).setTitle(getString(R.string.public_please_sure)).setCanCanOutSide(false).show();
    }

    /**
     * Chooses which grid updataMusic shows; updataData and a successful app launch set it to
     * false.
     */
    private boolean isMusicShow = false;
    /**
     * Created and wired in initView, and refilled on every updataMusic call.
     */
    private MusicAdapter musicAdapter;
    /**
     * ACTION_TIME_TICK arrives once a minute. The screen saver starts on the first tick after
     * delayTime ms in front and idle; for example, a delay of 300000 fires on the first tick at
     * least 5 minutes after onResume or the user's last touch or key.
     */
    BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                // Settings are read again on every tick, so a changed delay or image list takes
                // effect within a minute.
                long delayTime = SettingManager.getManager().getRoundDelay();
                long imageCount = SettingManager.getManager().countScreenImageList();
                // A delay of zero or below turns the screen saver off, and it also needs at least
                // one screen image counted.
                if (delayTime <= 0) return;
                if (isFont && System.currentTimeMillis() - lastEventRound > delayTime && imageCount > 0)
                    RoundActivity.startActivity(HomeActivity.this);
            }
        }
    };

}
