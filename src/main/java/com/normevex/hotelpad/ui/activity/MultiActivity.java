/*
 * Runs a pad screen that lists light groups as vertical tabs on the left and shows either the
 * selected group's modes or the scene list in a four-column grid on the right, with a music panel
 * that can replace the grid. Data arrives through Otto bus events. INIT_SUCCESS rebuilds groupList
 * and sceneList from the shared data, and updateLeft then rebuilds the tabs and requests the
 * selected group's info. GROUP_GET_SUCCESS requests that group's mode list, and
 * GROUP_MODE_LIST_GET_SUCCESS adds all-off and all-on entries before updataData hands the list to
 * the adapter. Taps on modes or scenes go to GroupManager or SceneManager, whose progress and
 * result events drive one shared SweetAlertDialog. While the screen is in front, a minute-tick
 * receiver opens RoundActivity once the configured idle delay has passed.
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
import com.normevex.db.PadShareTable;
import com.normevex.db.SceneTable;
import com.normevex.hotelpad.R;
import com.normevex.hotelpad.adapter.GroudModeAdapter;
import com.normevex.hotelpad.adapter.MusicAdapter;
import com.normevex.hotelpad.adapter.RightSceneAdapter;
import com.normevex.hotelpad.ui.base.BaseActivity;
import com.normevex.hotelpad.ui.base.X2App;
import com.normevex.hotelpad.ui.bean.PackageBean;
import com.normevex.hotelpad.ui.view.CustomDialog;
import com.normevex.hotelpad.ui.view.SocketDialog;
import com.normevex.hotelpad.ui.view.SpaceItemDecoration;
import com.normevex.manager.GroupManager;
import com.normevex.manager.LoginManager;
import com.normevex.manager.SceneManager;
import com.normevex.manager.SettingManager;
import com.normevex.net.socket.SocketManager;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.ottobus.event.ShareEvent;
import com.normevex.ottobus.event.SocketEvent;
import com.normevex.utils.FormatUtil;
import com.normevex.utils.Logger;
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

public class MultiActivity extends BaseActivity {

    /**
     * Used only when a shared data entry has a type other than 2 or 4 and is skipped.
     */
    private Logger logger = Logger.getLogger(MultiActivity.class);

    private ImageView mIvBack;  // 返回 标题栏
    private ImageView mIvGroupRefresh;  // 刷新 标题栏
    private ImageView mIvHeadTest;  // 测试环境 标题栏
    private TextView mTvStatus;  // socket状态 标题栏
    private RelativeLayout toolbar;

    private LinearLayout mLlGroup;  // 组 位于左侧的组Layout
    private LinearLayout mLlScene;  // 场景 位于左侧的场景Layout
    private TextView mTvLeftTvMusic;  // 音乐 位于左侧的音乐Layout

    private VerticalTabLayout mTabLayout;  // 灯组Tab
    private LinearLayout mMusicLayout, mMainLayout; // 音乐/灯组布局
    private RecyclerView mMainRecycler, mMusicRecycler;  // 灯组 数组

    /**
     * Index of the current group in both groupList and the tab layout. updataGroupState resets it
     * to 0 when it points past the end, for example index 4 after the list shrinks to 3 groups.
     */
    private int selectPosition = 0;

    /**
     * Cleared and refilled from the shared data on every INIT_SUCCESS, so entries from an earlier
     * init do not remain.
     */
    private List<GroupTable> groupList = new ArrayList<>();
    /**
     * Filled on INIT_SUCCESS. SCENE_INFO_GET_SUCCESS later replaces single entries in place by
     * matching sceneId.
     */
    private List<SceneTable> sceneList = new ArrayList<>();
    /**
     * Replaced with the event's list on GROUP_MODE_LIST_GET_SUCCESS. changModList then inserts two
     * made-up entries at indexes 0 and 1, so the real modes start at index 2.
     */
    private List<GroupModeTable> groupModeList = new ArrayList<>(); // 灯组情景模式

    private GroudModeAdapter groudModeAdapter;
    private RightSceneAdapter rightSceneAdapter;
    private MusicAdapter musicAdapter;

    /**
     * True while the right grid shows scenes and false while it shows group modes. It is set by
     * the left scene and group buttons and cleared by tab selection.
     */
    private boolean isShowScene;
    /**
     * Read by updataMusic to choose between the music panel and the main panel.
     */
    private boolean isMusicShow = false;
    /**
     * True between onResume and onPause. The minute-tick receiver only opens the slideshow while
     * this holds.
     */
    private boolean isFont;

    private RefreshLayout refreshLayout;

    /**
     * Holds the connection-lost dialog opened by checkNet. INIT_SUCCESS and SHARE_INVALID dismiss
     * it and set it back to null.
     */
    private SocketDialog socketDialog;
    /**
     * One progress dialog shared by every "in progress" event. Each such event replaces it with a
     * new instance, and later FAIL or SUCCESS events turn the latest one into an error or success
     * box. The null checks cover a result that arrives before any progress event.
     */
    private SweetAlertDialog alert;
    /**
     * The group whose modes are shown. updataGroupState takes it from groupList, and
     * GROUP_GET_SUCCESS replaces it with the fetched record. changModList reads that record's
     * name, switchStatus and lastRunGroupModeId.
     */
    private GroupTable groupEntity;
    /**
     * Reassigned on every tab rebuild, because each adapter copies the group names only once, when
     * it is created.
     */
    private TabAdapter tabAdapter;


    /**
     * Built lazily on the first onResume and reused for every later registration of the tick
     * receiver.
     */
    private IntentFilter intentFilter;
    /**
     * Set on each onResume. The slideshow delay is measured from this time in milliseconds.
     */
    private long lastEventRound;  // 场景轮播
    /**
     * ACTION_TIME_TICK arrives once per minute, so the idle check runs at one-minute steps. With a
     * delay of 300000 and a resume at time T, the first tick after T+300000 opens RoundActivity.
     * That needs a positive delay, the screen in front, and at least one screen image.
     */
    BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == Intent.ACTION_TIME_TICK) {
                SettingManager setting = SettingManager.getManager();
                long delay = setting.getRoundDelay();
                long countUrl = setting.countScreenImageList();
                // All four conditions must hold. A delay of 0 turns the slideshow off, and a count
                // of 0 images keeps it from opening an empty rotation.
                if (delay > 0 && isFont && System.currentTimeMillis() - lastEventRound > delay && countUrl > 0) {
                    RoundActivity.startActivity(MultiActivity.this);
                }
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_multi;
    }

    @Override
    protected void initSupport() {

    }

    /**
     * Finds the views, sets up both grids and their adapters, and attaches the click and refresh
     * listeners. groupList starts empty, so the tabs built here stay empty until updateLeft
     * installs a new adapter after INIT_SUCCESS.
     */
    @Override
    protected void initView() {

        mIvBack = (ImageView) findViewById(R.id.iv_home_back);
        mIvGroupRefresh = (ImageView) findViewById(R.id.iv_home_group_refresh);
        mTvStatus = (TextView) findViewById(R.id.tv_status_info);
        mIvHeadTest = (ImageView) findViewById(R.id.head_test);

        mLlGroup = (LinearLayout) findViewById(R.id.ll_left_group);
        mLlScene = (LinearLayout) findViewById(R.id.ll_left_scene);
        mTvLeftTvMusic = (TextView) findViewById(R.id.home_left_text_music);

        mTabLayout = (VerticalTabLayout) findViewById(R.id.home_left_tab);
        mTabLayout.setTabAdapter(tabAdapter = getTabAdapter());
        // Tab selection always returns the right side to group modes for the tapped group.
        mTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                // Restores the indicator and the selected background on the previously current
                // tab, which the scene button may have blanked, before recording the new position.
                mTabLayout.setIndicatorColor(Color.parseColor(getString(R.string.general_primary_color)));
                mTabLayout.getTabAt(selectPosition).setBackground(R.drawable.bg_left_item_tab_selector);
                selectPosition = position;

                // updataGroupState(true) skips setTabSelected, which avoids selecting the tab
                // again from inside its own selection callback. It still requests the new group's
                // info.
                isShowScene = false;
                mLlGroup.setSelected(true);
                mLlScene.setSelected(false);
                updataGroupState(true);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
                mTabLayout.setIndicatorColor(Color.parseColor(getString(R.string.general_primary_color)));
                mTabLayout.getTabAt(selectPosition).setBackground(R.drawable.bg_left_item_tab_selector);
                mTabLayout.getTabAt(selectPosition).getTitleView().setTextColor(Color.parseColor(getString(R.string.general_primary_color)));
                if (isShowScene) {
                    selectPosition = position;
                    isShowScene = false;
                    mLlScene.setSelected(false);
                    mLlGroup.setSelected(true);
                    updataGroupState(true);
                }
            }
        });

        mMusicLayout = (LinearLayout) findViewById(R.id.home_layout_music);
        mMainLayout = (LinearLayout) findViewById(R.id.home_layout_main);

        // 场景、灯组数据行
        mMainRecycler = (RecyclerView) findViewById(R.id.home_main_recycle);
        mMusicRecycler = (RecyclerView) findViewById(R.id.home_music_recycle);

        // Both grids sit under the refresh layout, so nested scrolling and focus are turned off on
        // them. Up to 18 off-screen item views are kept for reuse.
        mMainRecycler.setNestedScrollingEnabled(false);
        mMainRecycler.setHasFixedSize(true);
        mMainRecycler.setFocusable(false);
        mMainRecycler.setItemViewCacheSize(18);

        mMusicRecycler.setNestedScrollingEnabled(false);
        mMusicRecycler.setHasFixedSize(true);
        mMusicRecycler.setFocusable(false);
        mMusicRecycler.setItemViewCacheSize(18);

        // Four items per row, with 10dp converted to pixels as the gap between items.
        GridLayoutManager mMainGridLayoutManager = new GridLayoutManager(this, 4);
        mMainRecycler.setLayoutManager(mMainGridLayoutManager);
        mMainRecycler.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 10)));

        groudModeAdapter = new GroudModeAdapter(this);
        rightSceneAdapter = new RightSceneAdapter(this);

        // Positions 0 and 1 are the all-off and all-on entries added by changModList. They switch
        // the whole current group off or on through changeGroupStatus, and do nothing if no group
        // is set. Position 2 and later are real modes applied through replaceGroupMode, so
        // position 2 runs the first mode from the server.
        groudModeAdapter.setListener(new GroudModeAdapter.GroupModeListener() {
            @Override
            public void onClick(GroupModeTable model, int position) {
                if (position == 0) {
                    if (groupEntity != null) {
                        GroupManager.getManager().changeGroupStatus(groupEntity.groupId, false);
                    }
                } else if (position == 1) {
                    if (groupEntity != null) {
                        GroupManager.getManager().changeGroupStatus(groupEntity.groupId, true);
                    }
                } else {
                    GroupManager.getManager().replaceGroupMode(model.groupId, model.groupModeId, true);
                }
            }

            @Override
            public void onLongClick(GroupModeTable model, int position) {

            }
        });

        // For sceneType 0 the executeStatus is flipped locally before changeSceneStatus sends it:
        // 3 becomes 2, and 2 or any other value becomes 3. Every other scene type is simply run
        // once through runScene.
        rightSceneAdapter.setListener(new RightSceneAdapter.RightSceneListener() {
            @Override
            public void onClick(SceneTable scene, int position) {
                if (scene.sceneType == 0) {
                    scene.executeStatus = scene.executeStatus == 3 ? 2 : 3;
                    SceneManager.getManager().changeSceneStatus(scene);
                } else {
                    SceneManager.getManager().runScene(scene, true);
                }
            }

            @Override
            public void onLongClick(SceneTable scene, int position) {

            }
        });

        // Chooses the starting adapter from the current flag. Later switches go through
        // updataData, which sets the adapter again.
        if (isShowScene) {
            mLlScene.setSelected(true);
            mLlGroup.setSelected(false);

            mMainRecycler.setAdapter(rightSceneAdapter);
        } else {
            mLlScene.setSelected(false);
            mLlGroup.setSelected(true);
            mMainRecycler.setAdapter(groudModeAdapter);
        }

        GridLayoutManager mMusicGridLayoutManager = new GridLayoutManager(this, 4);
        mMusicRecycler.setLayoutManager(mMusicGridLayoutManager);
        mMusicRecycler.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 10)));
        musicAdapter = new MusicAdapter(this);

        mMusicRecycler.setAdapter(musicAdapter);
        // The music panel is hidden and the app list reloaded only when the launch succeeded. On
        // failure the panel stays as it is.
        musicAdapter.setListener(new MusicAdapter.MusicListener() {
            @Override
            public void onClick(PackageBean music, int position) {
                if (jumpOther(MultiActivity.this, music.packageName)) {
                    isMusicShow = false;
                    updataMusic();
                }
            }
        });

        // In scene mode a pull reconnects, through getHost, or re-initialises the pad, through
        // initPad, using the same branching as onResume. In group mode it requests the current
        // group's info again. The spinner is closed by finishRefresh in INIT_SUCCESS,
        // GROUP_MODE_LIST_GET_SUCCESS or GROUP_MODE_LIST_GET_FAIL.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (isShowScene) {
                    if (LoginManager.getManager().isLogin()) {
                        if (!SocketManager.getManager().isConnect()) {
                            LoginManager.getManager().getHost();
                        } else {
                            LoginManager.getManager().initPad(LoginManager.getManager().readLoginInfo().type);
                        }
                    }
                } else {
                    updataGroupState(false);
                }
            }
        });
    }

    //根据包名打开应用
    public static boolean jumpOther(Context mContext, String Package) {
        // Returns true only when startActivity comes back without throwing. Any exception is
        // printed and gives false, which the music listener uses to keep its panel open.
        boolean issuc = false;
        try {
            //获取PackageManager
            PackageManager pm = mContext.getPackageManager();
            Intent intent = new Intent();
            //通过包名获取要跳转的app 的启动页面
            intent = pm.getLaunchIntentForPackage(Package);
            mContext.startActivity(intent);
            issuc = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return issuc;
    }


    /**
     * The anonymous adapter copies the group names from groupList when it is created, so later
     * changes to groupList only show after a new adapter is built. Each title is size 16, with the
     * primary colour when selected and white otherwise, and every tab uses the same selector
     * background.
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
                return new ITabView.TabTitle
                        .Builder().setContent(titles.get(position))
                        .setTextColor(Color.parseColor(getString(R.string.general_primary_color)), Color.parseColor(getString(R.string.general_white_color)))
                        .setTextSize(16)
                        .build();
            }

            @Override
            public int getBackground(int position) {
                return R.drawable.bg_left_item_tab_selector;
            }
        };
    }


    /**
     * Passing 0 for both animations opens the screen without a transition.
     */
    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, MultiActivity.class);
        activity.startActivity(it);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initData() {
        // The test-environment badge is visible only when getLastServer() returns 1.
        mIvHeadTest.setVisibility(SettingManager.getManager().getLastServer() == 1 ? View.VISIBLE : View.GONE);
    }


    /**
     * In scene mode this refreshes the right grid. In group mode it rebuilds the tabs from the
     * current groupList. Either way updataGroupState(false) then selects the current tab again,
     * and requests group info only when modes are shown.
     */
    public void updateLeft() {
        if (isShowScene) {
            updataData();
        } else {
            mTabLayout.setTabAdapter(tabAdapter = getTabAdapter());
        }
        updataGroupState(false);
    }

    /**
     * Clamps selectPosition before reading groupList: with 3 groups and position 5 it falls back
     * to 0. When groupList is empty, groupEntity keeps its previous value. isClick is true only
     * from the tab listener, which already changed the selection. The getGroupInfo request leads
     * to GROUP_GET_SUCCESS and from there to the mode list.
     */
    public void updataGroupState(boolean isClick) {

        if (groupList != null && groupList.size() > 0) {
            if (selectPosition <= groupList.size() - 1) {
                groupEntity = groupList.get(selectPosition);
            } else {
                selectPosition = 0;
                groupEntity = groupList.get(0);
            }
            if (!isClick && !isShowScene) {
                mTabLayout.setTabSelected(selectPosition);
            }

        }
        if (groupEntity != null && !isShowScene) {
            GroupManager.getManager().getGroupInfo(groupEntity.groupId);
        }
    }

    /**
     * Always hides the music panel first. It then sets the adapter that matches isShowScene again
     * before passing the list, so switching modes shows the right items.
     */
    @Override
    protected void updataData() {
        isMusicShow = false;
        updataMusic();
        if (isShowScene) {
            mMainRecycler.setAdapter(rightSceneAdapter);
            rightSceneAdapter.setData(sceneList);
        } else {
            mMainRecycler.setAdapter(groudModeAdapter);
            groudModeAdapter.setData(groupModeList);
        }
    }


    /**
     * Reloads the installed-app list on every call, so the music grid reflects apps added or
     * removed since the last call.
     */
    private void updataMusic() {

        mMusicLayout.setVisibility(isMusicShow ? View.VISIBLE : View.GONE);
        mMainLayout.setVisibility(isMusicShow ? View.GONE : View.VISIBLE);
        musicAdapter.setData(MusicUtil.getAppList(this));
    }


    /**
     * Marks the screen as in front and restarts the idle timer, so a slideshow never opens
     * straight after returning. The tick receiver is registered once per resume. If the user is
     * logged in, a missing socket starts the host lookup and a live socket re-initialises the pad
     * with the stored login type.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isFont = true;
        lastEventRound = System.currentTimeMillis();
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
        }
        registerReceiver(mTimeChangeReceiver, intentFilter);
        if (LoginManager.getManager().isLogin()) {
            if (!SocketManager.getManager().isConnect()) {
                LoginManager.getManager().getHost();
            } else {
                LoginManager.getManager().initPad(LoginManager.getManager().readLoginInfo().type);
            }
        }
    }

    /**
     * Unregisters the receiver that onResume registered, keeping the two calls paired across each
     * pause and resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isFont = false;
        unregisterReceiver(mTimeChangeReceiver);
    }

    /**
     * The back button asks for confirmation before logging out. The cancel handler does nothing
     * and only closes the dialog.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_home_back:  // 返回键
                new AlertDialog.Builder(this).setTitle(R.string.public_warning)
                        .setMessage(R.string.dialog_exit_sure)
                        .setPositiveButton(R.string.general_sure, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearLogin();
                            }
                        }).setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                break;

            // Uses the same reconnect-or-initialise branching as onResume and the pull-to-refresh.
            case R.id.iv_home_group_refresh:
                if (LoginManager.getManager().isLogin()) {
                    if (!SocketManager.getManager().isConnect()) {
                        LoginManager.getManager().getHost();
                    } else {
                        LoginManager.getManager().initPad(LoginManager.getManager().readLoginInfo().type);
                    }
                }
                break;

            case R.id.home_left_music:
                WebMusicActivity.startActivity(this);
                break;

            // Runs only when scene mode is not already selected. It hides the tab indicator and
            // gives the current tab its normal look. The tab styling is skipped when there are no
            // groups, since there is then no tab at selectPosition.
            case R.id.ll_left_scene:

                if (!mLlScene.isSelected()) {
                    mLlScene.setSelected(true);
                    mLlGroup.setSelected(false);
                    mTabLayout.setIndicatorColor(Color.TRANSPARENT);
                    if (groupList.size() > 0) {
                        mTabLayout.getTabAt(selectPosition).setBackground(R.drawable.bg_left_item_normal);
                        mTabLayout.getTabAt(selectPosition).getTitleView().setTextColor(Color.parseColor(getString(R.string.general_white_color)));
                    }
                    isShowScene = true;
                    updataData();
                }
                break;

            // The reverse of the scene button: it restores the highlight on the current tab.
            // updateLeft then rebuilds the tabs and fetches the current group's info.
            case R.id.ll_left_group:
                if (!mLlGroup.isSelected()) {
                    mLlScene.setSelected(false);
                    mLlGroup.setSelected(true);
                    mTabLayout.setIndicatorColor(Color.parseColor(getString(R.string.general_primary_color)));
                    if (groupList.size() > 0) {
                        mTabLayout.getTabAt(selectPosition).setBackground(R.drawable.bg_left_item_tab_selector);
                        mTabLayout.getTabAt(selectPosition).getTitleView().setTextColor(Color.parseColor(getString(R.string.general_primary_color)));
                    }
                    isShowScene = false;
                    updateLeft();
                }
                break;
        }
    }


    /**
     * Clears the shared info and the login, opens InitlazeActivity with true, and finishes this
     * screen so back navigation cannot return to it.
     */
    private void clearLogin() {
        X2App.getApp().clearShareInfo();
        LoginManager.getManager().clearLogin();
        InitlazeActivity.startActivity(this, true);
        finish();
    }


    /**
     * Updates the status text only while the screen is in front. Disconnect, shutdown, logout and
     * timeout codes also turn any pending progress dialog into an error that closes itself after
     * 1000. SOCKET_LINK_SHUT opens the reconnect dialog through checkNet.
     */
    @Subscribe
    public void SocketEvent(SocketEvent event) {
        if (isFont()) {
            switch (event.getCode()) {
                case SocketEvent.SOCKET_TYPE_CONNECTING:// 开始连接
                    mTvStatus.setText(getString(R.string.toolbar_tip_state_connect));
                    break;
                case SocketEvent.SOCKET_TYPE_CONNECT:// 开始验证
                    mTvStatus.setText(getString(R.string.toolbar_tip_state_validate));
                    break;
                case SocketEvent.SOCKET_TYPE_DISCONNECT:// 连接断开
                case SocketEvent.SOCKET_IO_SHUTDOWN:
                    mTvStatus.setText(R.string.toolbar_tip_state_offline);
                    ToastUtil.getManager().showLong(getString(R.string.socket_disconnect));
                    if (alert != null) {
                        alert.setTitleText(getString(R.string.public_warning)).setContentText(getString(R.string.socket_disconnect))
                                .setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                    break;
                case SocketEvent.SOCKET_TYPE_LOGIN:// 连接完成
                case SocketEvent.SOCKET_TYPE_PULES_FEED:
                    mTvStatus.setText(getString(R.string.toolbar_tip_state_online));
                    break;
                case SocketEvent.SOCKET_TYPE_LOGIN_OUT:// 注销完成
                    mTvStatus.setText(R.string.toolbar_tip_state_offline);
                    ToastUtil.getManager().showShort(getString(R.string.socket_logout));
                    if (alert != null) {
                        alert.setTitleText(getString(R.string.public_warning)).setContentText(getString(R.string.socket_logout))
                                .setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                    break;
                case SocketEvent.SOCKET_TYPE_LOGIN_TIME_OUT:// 连接超时
                    mTvStatus.setText(R.string.toolbar_tip_state_offline);
                    ToastUtil.getManager().showShort(getString(R.string.socket_conn_timeout));
                    if (alert != null) {
                        alert.setTitleText(getString(R.string.public_warning)).setContentText(getString(R.string.socket_conn_timeout))
                                .setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                    break;
                case SocketEvent.SOCKET_LINK_SHUT:
                    checkNet();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * KITOUT clears the login only when the event's user id matches the stored one. Token success
     * re-initialises the pad, and the mTvStatus null check covers an event that arrives before the
     * views are found. A token error shows a dialog whose button logs out.
     */
    @Subscribe
    public void LoginEvent(LoginEvent event) {
        switch (event.getCode()) {
            case LoginEvent.KITOUT:
                LoginTable loginTable = LoginManager.getManager().readLoginInfo();
                if (loginTable != null && loginTable.userId.equals(event.getUserId())) {
                    LoginManager.getManager().clearLogin();
                }
                break;
            case LoginEvent.GET_TOKEN_SUCCESS:// 登录验证成功,可以操作数据
                if (mTvStatus != null) {
                    mTvStatus.setText(getString(R.string.toolbar_tip_state_online));
                }
                LoginManager.getManager().initPad(LoginManager.getManager().readLoginInfo().type);
                break;
            case LoginEvent.GET_HOST_FAIL:
                ToastUtil.getManager().showShort(getString(R.string.socket_host_fail));
                break;
            case LoginEvent.FAIL_TOKEN_ERROR:
                final Dialog dialog = CustomDialog.show(this, R.layout.dialog_token);
                dialog.findViewById(R.id.dialog_token_reconfig).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        clearLogin();
                    }
                });
                break;

            default:
                break;
        }
    }


    @Subscribe
    public void SceneEvent(SceneEvent event) {
        // Scene result events update whichever dialog the last in-progress event created. When no
        // in-progress event has arrived yet, alert is null and nothing is shown.
        switch (event.getCode()) {
            case SceneEvent.SCENE_INFO_GET_SUCCESS:// 更新场景
                // Replaces every scene with a matching sceneId, not just the first, and then
                // redraws. A null scene in the event changes nothing.
                SceneTable model = event.getSceneInfo();
                if (model != null) {
                    for (int i = 0; i < sceneList.size(); i++) {
                        if (model.sceneId.equals(sceneList.get(i).sceneId)) {
                            sceneList.set(i, model);
                        }
                    }
                    updataData();
                }
                break;
            case SceneEvent.SCENE_UPDATE_ING:// 手控场景执行中
                // Creates a fresh progress dialog for each run. If no result event arrives within
                // WAITING_TIMEOUT, setAutoError calls onError, which switches the same dialog to a
                // timeout message that closes itself after 1500.
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_scene)).setContentText(getString(R.string.scene_auto_run_ing));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                alert.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        alert.setAutoDissmiss(1500)
                                .setContentText(getString(R.string.socket_time_out))
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                alert.show();
                break;
            case SceneEvent.SCENE_UPDATE_FAIL:// 手控场景执行失败

                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(getString(R.string.scene_auto_run_fail))
                            .setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case SceneEvent.SCENE_UPDATE_SUCCESS:// 启动或停止

                if (alert != null) {
                    // An isYun value of 3 shows the "started" text, and any other value shows the
                    // "stopped" text.
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(event.getIsYun() == 3 ?
                                    getString(R.string.scene_auto_run_start) : getString(R.string.scene_auto_run_stop))
                            .setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }

                break;
            case SceneEvent.SCENE_RUN_ING:// 场景执行中
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_scene)).setContentText(getString(R.string.scene_run_ing));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                alert.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        alert.setAutoDissmiss(1500)
                                .setContentText(getString(R.string.socket_time_out))
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                alert.show();
                break;
            case SceneEvent.SCENE_RUN_FAIL:// 场景执行失败

                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(getString(R.string.scene_run_fail))
                            .setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case SceneEvent.SCENE_RUN_SUCCESS:// 场景执行成功

                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(getString(R.string.scene_run_success))
                            .setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                break;
            default:
                break;
        }
    }


    @Subscribe
    public void ShareEvent(ShareEvent event) {
        // Share events drive the data chain: INIT_SUCCESS fills the lists, GROUP_GET_SUCCESS
        // fetches modes, and GROUP_MODE_LIST_GET_SUCCESS builds the mode grid. The remaining codes
        // manage the shared dialog and the reconnect.
        switch (event.getCode()) {
            case ShareEvent.SCREEN_SAVER_UPDATE:
                // Clears the stored screen saver before fetching it again.
                SettingManager.getManager().setScreenSaver(null);
                LoginManager.getManager().getScreenSaver();
                break;
            case ShareEvent.GROUP_GET_SUCCESS:
                // Replaces the current group with the fetched record, which carries the
                // switchStatus and lastRunGroupModeId that changModList needs to mark the active
                // entry.
                groupEntity = event.getGroup();
                if (groupEntity != null) {
                    GroupManager.getManager().getModeList(groupEntity.groupId);
                }
                LoginManager.getManager().getScreenSaver();
                break;
            case ShareEvent.GROUP_CHANGE_MODE_ING:
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_group_mode)).setContentText(getString(R.string.public_group_mode_ing));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                alert.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        alert.setAutoDissmiss(1500)
                                .setContentText(getString(R.string.socket_time_out))
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                alert.show();
                break;
            case ShareEvent.GROUP_CHANGE_MODE_FAIL:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group_mode))
                            .setContentText(getString(R.string.public_group_mode_fail))
                            .setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case ShareEvent.GROUP_CHANGE_MODE_SUCCESS:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group_mode))
                            .setContentText(getString(R.string.public_group_mode_success))
                            .setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                // Marks only the mode whose id the event carries as active, without waiting for a
                // new mode list.
                changModeList(false, event.getGroupModeId());
                updataData();
                break;
            case ShareEvent.GROUP_STATUS_CHANGE_ING:
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_group)).setContentText(getString(R.string.public_group_status_ing));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                alert.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        alert.setAutoDissmiss(1500)
                                .setContentText(getString(R.string.socket_time_out))
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                alert.show();
                break;
            case ShareEvent.GROUP_STATUS_CHANGE_FAIL:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group))
                            .setContentText(getString(R.string.public_group_status_fail))
                            .setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case ShareEvent.GROUP_STATE_UPDATE:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group))
                            .setContentText(getString(R.string.public_group_status_success))
                            .setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                // Group info is fetched again only when the changed group is the one on screen.
                // That request ends in a new mode list through GROUP_GET_SUCCESS.
                if (groupEntity != null && groupEntity.groupId.equals(event.getGroupId())) {
                    GroupManager.getManager().getGroupInfo(groupEntity.groupId);
                }
                break;
            case ShareEvent.SHARE_INVALID:
                // Closes every open dialog before showing the token dialog, so only its logout
                // button remains usable.
                if (alert != null) {
                    alert.dismiss();
                }
                if (socketDialog != null) {
                    socketDialog.dismiss();
                    socketDialog = null;
                }
                final Dialog dialog1 = CustomDialog.show(this, R.layout.dialog_token);
                dialog1.findViewById(R.id.dialog_token_reconfig).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        clearLogin();
                    }
                });
                break;
            case ShareEvent.GROUP_MODE_LIST_GET_FAIL:
                refreshLayout.finishRefresh(false);
                break;
            case ShareEvent.GROUP_MODE_LIST_GET_SUCCESS:
                // The event's list replaces the field. changModList(true, ...) then adds the
                // all-off and all-on entries and reads groupEntity, so a group must already be set
                // by GROUP_GET_SUCCESS.
                if (groupModeList != null) {
                    groupModeList.clear();
                }
                //  replace all datas
                groupModeList = event.getGroupModeList();
                changModeList(true, groupEntity.groupId);
                updataData();
                refreshLayout.finishRefresh(true);
                break;
            case ShareEvent.GROUP_MODE_STATE_UPDATE:
                if (groupEntity != null) {
                    // The loop checks every entry without stopping early. The update is applied
                    // only when the mode belongs to the list on screen, so events for other groups
                    // are ignored.
                    boolean isInThisGroup = false;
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

            case ShareEvent.INIT_ING:
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_share)).setContentText(getString(R.string.public_share_ing));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                alert.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        alert.setAutoDissmiss(1500)
                                .setContentText(getString(R.string.socket_time_out))
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                alert.show();
                break;
            // Parses the shared data and rebuilds the whole left and right content. Both lists are
            // cleared first, so groups or scenes removed on the server disappear here too.
            case ShareEvent.INIT_SUCCESS:// socket验证通过,刷新所有UI
                if (alert != null) {
                    alert.setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                if (socketDialog != null) {
                    socketDialog.dismiss();
                    socketDialog = null;
                }
                refreshLayout.finishRefresh(true);
                groupList.clear();
                sceneList.clear();
                List<PadShareTable.ShareDataModel> datas = X2App.getApp().getShareInfo().dataList;
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        PadShareTable.ShareDataModel model = datas.get(i);
                        List<Object> childList = model.data;
                        // Entries of type 2 hold groups and type 4 hold scenes, and other types
                        // are logged and skipped. Each child is a Gson LinkedTreeMap, where Gson
                        // stores JSON numbers as Double. That is why each numeric field is cast to
                        // Double before FormatUtil.Double2Int.
                        if (model.type == 2) {
                            for (int j = 0; j < childList.size(); j++) {
                                LinkedTreeMap childMap = (LinkedTreeMap) childList.get(j);
                                GroupTable group = new GroupTable();
                                group.groupId = (String) childMap.get("groupId");
                                group.areaId = (String) childMap.get("areaId");
                                group.name = (String) childMap.get("name");
                                group.seqNo = FormatUtil.Double2Int((Double) childMap.get("seqNo"));
                                group.status = FormatUtil.Double2Int((Double) childMap.get("status"));
                                group.switchStatus = FormatUtil.Double2Int((Double) childMap.get("switchStatus"));
                                group.groupModeCount = FormatUtil.Double2Int((Double) childMap.get("groupModeCount"));
                                group.deviceCount = FormatUtil.Double2Int((Double) childMap.get("deviceCount"));
                                groupList.add(group);
                            }
                        } else if (model.type == 4) {
                            for (int j = 0; j < childList.size(); j++) {

                                LinkedTreeMap childMap = (LinkedTreeMap) childList.get(j);
                                SceneTable scene = new SceneTable();
                                scene.sceneId = (String) childMap.get("sceneId");
                                scene.areaId = (String) childMap.get("areaId");
                                scene.name = (String) childMap.get("name");
                                scene.sceneType = FormatUtil.Double2Int((Double) childMap.get("sceneType"));
                                scene.seqNo = FormatUtil.Double2Int((Double) childMap.get("seqNo"));
                                scene.status = FormatUtil.Double2Int((Double) childMap.get("status"));
                                scene.executeStatus = FormatUtil.Double2Int((Double) childMap.get("executeStatus"));
                                sceneList.add(scene);
                            }
                        } else {
                            logger.d("Shared data abort，type:" + model.type);
                        }
                    }
                }

                // Rebuilds the tabs, or redraws the scene grid, from the new lists and starts
                // fetching the current group's info.
                updateLeft();
                break;
            case ShareEvent.INIT_FAIL:
                // Turns the progress dialog into an error. The refresh spinner is not closed on
                // this path.
                if (alert != null) {
                    alert.setAutoDissmiss(1000).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case ShareEvent.XPAD_SHARE_UPDATE:
                // Uses the same reconnect-or-initialise branching as onResume, so a share update
                // on the server reloads the data through INIT_SUCCESS.
                if (LoginManager.getManager().isLogin()) {
                    if (!SocketManager.getManager().isConnect()) {
                        LoginManager.getManager().getHost();
                    } else {
                        LoginManager.getManager().initPad(LoginManager.getManager().readLoginInfo().type);
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * App场景，灯组 情景模式处理方法
     *
     * @param isNeedInit
     * @param groupId
     */
    private void changModeList(boolean isNeedInit, String groupId) {
        // With isNeedInit true, a server list [A, B] becomes [all-off "0", all-on "1", A, B]. If
        // lastRunGroupModeId is set to something other than "0", only the entry with that id is
        // active, for example B. Otherwise index 0 is active when switchStatus is 0 and index 1
        // when it is 1, with every other entry inactive, so a switchStatus of 1 highlights all-on.
        // With isNeedInit false, the second argument is compared with groupModeId, and callers
        // pass a mode id there. Every entry is then reset, and only the matching ones are marked
        // active.
        if (isNeedInit) {

            //add alloff and allon
            GroupModeTable allOffModel = new GroupModeTable();
            allOffModel.groupModeId = "0";
            allOffModel.groupId = groupId;
            allOffModel.modeName = getString(R.string.public_all_off);
            allOffModel.seqNo = 0;
            allOffModel.groupName = groupEntity.name;

            GroupModeTable allOnModel = new GroupModeTable();
            allOnModel.groupModeId = "1";
            allOnModel.groupId = groupId;
            allOnModel.modeName = getString(R.string.public_all_on);
            allOnModel.seqNo = 1;
            allOnModel.groupName = groupEntity.name;

            // Both made-up entries must stay at indexes 0 and 1, because the mode click listener
            // treats those two positions as switching the group off and on.
            groupModeList.add(0, allOffModel);
            groupModeList.add(1, allOnModel);

            int switchStatus = groupEntity.switchStatus;
            String lastRunGroupModeId = groupEntity.lastRunGroupModeId;

            if (!TextUtils.isEmpty(lastRunGroupModeId) && !"0".equals(lastRunGroupModeId)) {//　是情景状态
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
     * Keeps the dialog in socketDialog so INIT_SUCCESS or SHARE_INVALID can close it later. Its
     * button only starts a new host lookup, and a successful reconnect then ends in INIT_SUCCESS,
     * which dismisses the dialog.
     */
    public void checkNet() {
        socketDialog = new SocketDialog(this, R.style.dialog, getString(R.string.public_no_socket),
                new SocketDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        LoginManager.getManager().getHost();
                    }
                }).setTitle(getString(R.string.public_please_sure)).setCanCanOutSide(true);
        socketDialog.show();
    }

}
