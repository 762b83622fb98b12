/*
 * Shows the groups and scenes shared with this pad and lets the user act on them. The groups are
 * listed as vertical tabs on the left, and the right side is a four-column grid of either the
 * selected group's modes or all scenes, with a panel of launchable apps as an alternative view.
 * Data arrives only through Otto events: onResume, pull-to-refresh and the refresh icon ask
 * LoginManager to reconnect or re-init the share, and ShareEvent.INIT_SUCCESS rebuilds the group
 * and scene lists. After that, updateLeft and updataGroupState request group info,
 * GROUP_GET_SUCCESS requests the mode list, and GROUP_MODE_LIST_GET_SUCCESS renders it through
 * changModeList and updataData. One field, alert, holds the progress dialog shared by every
 * pending operation, and a minute-tick receiver opens the screen saver after a period with no user
 * input.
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
import com.lordemex.entity.PadShareEntity;
import com.lordemex.entity.SceneEntity;
import com.lordemex.manager.GroupManager;
import com.lordemex.manager.LoginManager;
import com.lordemex.manager.SceneManager;
import com.lordemex.manager.SettingManager;
import com.lordemex.net.socket.SocketManager;
import com.lordemex.ottobus.event.LoginEvent;
import com.lordemex.ottobus.event.SceneEvent;
import com.lordemex.ottobus.event.ShareEvent;
import com.lordemex.ottobus.event.SocketEvent;
import com.lordemex.ui.adapter.GroudModeAdapter;
import com.lordemex.ui.adapter.MusicAdapter;
import com.lordemex.ui.adapter.RightSceneAdapter;
import com.lordemex.ui.base.BaseActivity;
import com.lordemex.ui.bean.PackageBean;
import com.lordemex.ui.view.CustomDialog;
import com.lordemex.ui.view.SocketDialog;
import com.lordemex.ui.view.SpaceItemDecoration;
import com.lordemex.utils.FormatUtil;
import com.lordemex.utils.Logger;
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

public class MultiActivity extends BaseActivity {

    private Logger              logger            = Logger.getLogger(MultiActivity.class);

    private RefreshLayout       refreshLayout;
    private ImageView           mIvBack;
    private ImageView           mIvHeadTest;
    private ImageView           mIvGroupRefresh;
    private TextView            mTvStatus;

    private LinearLayout        mMusicLayout;
    private LinearLayout        mMainLayout;
    private LinearLayout        mLlGroup;
    private LinearLayout        mLlScene;

    private VerticalTabLayout   mTabLayout;
    private TextView            mTvLeftTvMusic;
    private TextView            mTvNoDataTips;

    private RecyclerView        mMusicRecycler;
    private RecyclerView        mMainRecycler;

    private RelativeLayout      toolbar;

    private TabAdapter          tabAdapter;
    private MusicAdapter        musicAdapter;
    /**
     * Index into groupEntityList of the group whose tab is selected. updataGroupState resets it to
     * 0 when the list has shrunk below it.
     */
    private int                 selectPosition    = 0;
    /**
     * Cleared and refilled on every ShareEvent.INIT_SUCCESS. Tab titles are copied from it in the
     * same order, so a tab index is also an index into this list.
     */
    private List<GroupEntity>   groupEntityList   = new ArrayList<>();
    /**
     * Refilled on INIT_SUCCESS from share entries of type 4. SCENE_INFO_GET_SUCCESS replaces
     * entries in place when their sceneId matches.
     */
    private List<SceneEntity>   sceneList         = new ArrayList<>();

    private GroudModeAdapter    groudModeAdapter;                                    // 群组模式
    private RightSceneAdapter   rightSceneAdapter;                                   // 情景
    /**
     * Replaced by the list carried in GROUP_MODE_LIST_GET_SUCCESS. changModeList then inserts the
     * synthetic all-off and all-on entries at positions 0 and 1, which is why the mode click
     * handler treats those two positions specially.
     */
    private List<GroupModeEntity> groupModeEntityList = new ArrayList<>();             // 群组模式
    //当前选中组
    private GroupEntity         groupEntity;                                         // 选中的群组

    /**
     * False shows the selected group's modes and true shows the scene list. updataData, the
     * refresh listener and updateLeft all branch on it.
     */
    private boolean             isShowScene;                                         // 是否展示情景

    /**
     * True between onResume and onPause. The time-tick receiver starts the screen saver only while
     * it is true.
     */
    private boolean             isFont;
    private IntentFilter        intentFilter;
    /**
     * Timestamp in milliseconds of the last resume or user interaction. The receiver subtracts it
     * from the current time to get the idle time.
     */
    private long                lastEventRound;
    /**
     * Read by updataMusic to show the app panel in place of the main panel.
     */
    private boolean             isMusicShow       = false;

    /**
     * Shared by every operation: each *_ING event dismisses the current dialog and builds a new
     * progress one. The matching SUCCESS or FAIL events then change that same dialog's text and
     * type. When no operation has started, it is null and those events only update the status text
     * or show a toast.
     */
    private SweetAlertDialog    alert;

    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.iv_home_back);
        mIvGroupRefresh = findViewById(R.id.iv_home_group_refresh);
        mTvStatus = findViewById(R.id.tv_status_info);
        mIvHeadTest = findViewById(R.id.head_test);

        mLlGroup = findViewById(R.id.ll_left_group);
        mLlScene = findViewById(R.id.ll_left_scene);
        mTvLeftTvMusic = findViewById(R.id.home_left_text_music);

        mTabLayout = findViewById(R.id.home_left_tab);
        mTvNoDataTips = findViewById(R.id.tv_no_data_tips);
        tabAdapter = getTabAdapter();
        mTabLayout.setTabAdapter(tabAdapter);
        mTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                mTabLayout.setIndicatorColor(Color.parseColor(getString(R.string.general_primary_color)));
                mTabLayout.getTabAt(selectPosition).setBackground(R.drawable.bg_left_item_tab_selector);
                selectPosition = position;
                isShowScene = false;
                mLlGroup.setSelected(true);
                mLlScene.setSelected(false);
                updataGroupState(true);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
                mTabLayout.setIndicatorColor(Color.parseColor(getString(R.string.general_primary_color)));
                mTabLayout.getTabAt(selectPosition).setBackground(R.drawable.bg_left_item_tab_selector);
                mTabLayout.getTabAt(selectPosition).getTitleView()
                        .setTextColor(Color.parseColor(getString(R.string.general_primary_color)));
                if (isShowScene) {
                    selectPosition = position;
                    isShowScene = false;
                    mLlScene.setSelected(false);
                    mLlGroup.setSelected(true);
                    updataGroupState(true);
                }
            }
        });

        mMusicLayout = findViewById(R.id.home_layout_music);
        mMainLayout = findViewById(R.id.home_layout_main);
        mMainRecycler = findViewById(R.id.home_main_recycle);
        mMusicRecycler = findViewById(R.id.home_music_recycle);

        mMainRecycler.setNestedScrollingEnabled(false);
        mMainRecycler.setHasFixedSize(true);
        mMainRecycler.setFocusable(false);
        // Keeps up to 18 off-screen item views without rebinding them, on top of the RecyclerView
        // pool.
        mMainRecycler.setItemViewCacheSize(18);

        mMusicRecycler.setNestedScrollingEnabled(false);
        mMusicRecycler.setHasFixedSize(true);
        mMusicRecycler.setFocusable(false);
        mMusicRecycler.setItemViewCacheSize(18);

        // Four equal columns, separated by SpaceItemDecoration with 10dp converted to pixels by
        // PxUtil.
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        mMainRecycler.setLayoutManager(manager);
        mMainRecycler.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 10)));

        groudModeAdapter = new GroudModeAdapter(this);
        rightSceneAdapter = new RightSceneAdapter(this);

        // Positions 0 and 1 are the synthetic all-off and all-on entries from changModeList, so
        // they switch the whole selected group through changeGroupStatus. With no selected group
        // those two clicks do nothing. Any other position runs that stored mode, and the outcome
        // comes back as GROUP_CHANGE_MODE_* events.
        groudModeAdapter.setListener(new GroudModeAdapter.GroupModeListener() {
            @Override
            public void onClick(GroupModeEntity groupMode, int position) {
                if (position == 0) {
                    if (groupEntity != null) {
                        GroupManager.getManager().changeGroupStatus(groupEntity.groupId, false);
                    }
                } else if (position == 1) {
                    if (groupEntity != null) {
                        GroupManager.getManager().changeGroupStatus(groupEntity.groupId, true);
                    }
                } else {
                    GroupManager.getManager().replaceGroupMode(groupMode.groupId, groupMode.groupModeId, true);
                }
            }

            @Override
            public void onLongClick(GroupModeEntity groupMode, int position) {

            }
        });
        rightSceneAdapter.setListener(new RightSceneAdapter.RightSceneListener() {
            @Override
            public void onClick(SceneEntity scene, int position) {
                // Scenes of type 0 have their executeStatus flipped locally before
                // changeSceneStatus sends it: 0x03 becomes 0x02, and any other value, such as
                // 0x02, becomes 0x03. Every other scene type is run once with runScene, and the
                // result arrives as SCENE_RUN_* events.
                if (scene.sceneType == 0) {
                    scene.executeStatus = scene.executeStatus == 0x03 ? 0x02 : 0x03;
                    SceneManager.getManager().changeSceneStatus(scene);
                } else {
                    SceneManager.getManager().runScene(scene, true);
                }
            }

            @Override
            public void onLongClick(SceneEntity scene, int position) {
            }
        });

        // Picks the grid adapter that matches the current mode. isShowScene starts false, so the
        // group-mode adapter is attached unless the flag was changed earlier.
        if (isShowScene) {
            mLlScene.setSelected(true);
            mLlGroup.setSelected(false);
            mMainRecycler.setAdapter(rightSceneAdapter);
        } else {
            mLlScene.setSelected(false);
            mLlGroup.setSelected(true);
            mMainRecycler.setAdapter(groudModeAdapter);
        }

        // The app panel uses the same four-column grid and spacing as the main grid.
        final GridLayoutManager musicManager = new GridLayoutManager(this, 4);
        mMusicRecycler.setLayoutManager(musicManager);
        mMusicRecycler.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this, 10)));
        musicAdapter = new MusicAdapter(this);
        mMusicRecycler.setAdapter(musicAdapter);
        musicAdapter.setListener(new MusicAdapter.MusicListener() {
            @Override
            public void onClick(PackageBean packageBean, int position) {
                // The chosen app is launched from its package name. On success the app panel is
                // hidden and the main grid is shown again; on failure the view stays as it was.
                if (jumpOther(MultiActivity.this, packageBean.packageName)) {
                    isMusicShow = false;
                    updataMusic();
                }
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // In scene mode the refresh re-inits the share, and INIT_SUCCESS or INIT_FAIL
                // later ends the refresh animation. In group mode, updataGroupState(false) leads
                // to the mode-list events, which end it.
                if (isShowScene) {
                    if (LoginManager.getManager().isLogin()) {
                        if (!SocketManager.getManager().isConnect()) {
                            LoginManager.getManager().getHost(true);
                        } else {
                            LoginManager.getManager().initPad(LoginManager.getManager().readLoginInfo().type);
                        }
                    }
                } else {
                    // With no groups, no group-info request would be sent, and nothing would ever
                    // end the refresh animation, so it is finished here at once.
                    if (groupEntityList == null || groupEntityList.size() <= 0) {
                        refreshLayout.finishRefresh(true);
                    } else {
                        updataGroupState(false);
                    }
                }
            }
        });
    }

    /**
     * Any exception from looking up the launch intent or from starting it is caught, printed and
     * turned into false. Callers therefore learn whether a launch was attempted successfully
     * without handling errors themselves.
     */
    public static boolean jumpOther(Context context, String packageName) {
        boolean isJump = true;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception exception) {
            isJump = false;
            exception.printStackTrace();
        }
        return isJump;
    }

    /**
     * The tab titles are copied from groupEntityList once, when the adapter is built. Later
     * changes to the list only reach the tabs when updateLeft builds and sets a new adapter.
     */
    private TabAdapter getTabAdapter() {
        return new TabAdapter() {
            List<String> titles = new ArrayList<>();

            {
                // Titles are added in list order, so tab position N names groupEntityList.get(N),
                // the mapping that selectPosition relies on.
                if (groupEntityList != null) {
                    for (GroupEntity group : groupEntityList) {
                        titles.add(group.name);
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
                // Each title uses the primary and white colours from string resources, parsed with
                // Color.parseColor, at text size 16.
                return new ITabView.TabTitle.Builder().setContent(titles.get(position))
                        .setTextColor(Color.parseColor(getString(R.string.general_primary_color)),
                                Color.parseColor(getString(R.string.general_white_color)))
                        .setTextSize(16).build();
            }

            @Override
            public int getBackground(int position) {
                // Every tab gets the same selector background. Scene mode overrides the selected
                // tab directly with bg_left_item_normal, and group mode puts this selector back.
                return R.drawable.bg_left_item_tab_selector;
            }

            @Override
            public ITabView.TabIcon getIcon(int position) {
                return null;
            }

            @Override
            public ITabView.TabBadge getBadge(int position) {
                return null;
            }
        };
    }

    /**
     * Passing 0, 0 to overridePendingTransition turns off the enter and exit animations for this
     * switch.
     */
    public static void startActivity(BaseActivity activity) {
        Intent starter = new Intent(activity, MultiActivity.class);
        activity.startActivity(starter);
        activity.overridePendingTransition(0, 0); // 动态设置页面的入场与退场动画
    }

    @Override
    public int getLayout() {
        return R.layout.activity_multi;
    }

    @Override
    protected void initSupport() {

    }

    @Override
    protected void initData() {
        // The head_test image is shown only when SettingManager's last server value equals 1, and
        // hidden otherwise.
        mIvHeadTest.setVisibility(SettingManager.getManager().getLastServer() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * In group mode the tabs are rebuilt from the current groupEntityList. In scene mode only the
     * grid is re-rendered. Both paths then run updataGroupState(false), which re-selects the tab
     * and, in group mode, requests the selected group's info.
     */
    public void updateLeft() {
        if (!isShowScene) {
            tabAdapter = getTabAdapter();
            mTabLayout.setTabAdapter(tabAdapter);
        } else {
            updataData();
        }
        updataGroupState(false);
    }

    /**
     * Clamps selectPosition and picks groupEntity. For example, with selectPosition 3 and a list
     * shrunk to two groups, it falls back to index 0. An empty list only re-renders the grid so
     * the no-data tip appears, and a null list does nothing. Group info is requested only in group
     * mode.
     */
    public void updataGroupState(boolean fromTabClick) {
        if (groupEntityList != null) {
            if (groupEntityList.size() > 0) {
                if (selectPosition <= groupEntityList.size() - 1) {
                    groupEntity = groupEntityList.get(selectPosition);
                } else {
                    selectPosition = 0;
                    groupEntity = groupEntityList.get(0);
                }
                // A tab click has already moved the tab layout, so only programmatic refreshes
                // select the tab here.
                if (!fromTabClick && !isShowScene) {
                    mTabLayout.setTabSelected(selectPosition);
                }
                if (groupEntity != null) {
                    if (!isShowScene) {
                        GroupManager.getManager().getGroupInfo(groupEntity.groupId);
                    }
                }
            } else {
                updataData();
            }
        }
    }

    @Override
    protected void updataData() {
        isMusicShow = false;
        updataMusic();
        if (isShowScene) {
            mMainRecycler.setAdapter(rightSceneAdapter);
            rightSceneAdapter.setData(sceneList);
            if (sceneList.size() <= 0) {
                mTvNoDataTips.setVisibility(View.VISIBLE);
                mTvNoDataTips.setText(R.string.general_no_scene_data);
            } else {
                mTvNoDataTips.setVisibility(View.GONE);
            }
        } else {
            mMainRecycler.setAdapter(groudModeAdapter);
            groudModeAdapter.setData(groupModeEntityList);
            if (groupModeEntityList.size() <= 0) {
                mTvNoDataTips.setVisibility(View.VISIBLE);
                mTvNoDataTips.setText(R.string.general_no_group_data);
            } else {
                mTvNoDataTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the installed app list through MusicUtil on every call, even when the panel stays
     * hidden.
     */
    private void updataMusic() {
        mMusicLayout.setVisibility(isMusicShow ? View.VISIBLE : View.GONE);
        mMainLayout.setVisibility(isMusicShow ? View.GONE : View.VISIBLE);
        musicAdapter.setData(MusicUtil.getAppList(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFont = true;
        // Resets the idle clock, so the screen saver delay counts from when the screen is shown
        // again (or from the user's last touch or key, see onUserInteraction).
        lastEventRound = System.currentTimeMillis();
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
        }
        // ACTION_TIME_TICK is broadcast once a minute and reaches only receivers registered in
        // code, so the idle check runs about once a minute.
        registerReceiver(mTimeChangeReceiver, intentFilter);
        if (LoginManager.getManager().isLogin()) {
            if (!SocketManager.getManager().isConnect()) {
                LoginManager.getManager().getHost(true);
            } else {
                LoginManager.getManager().initPad(LoginManager.getManager().readLoginInfo().type);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFont = false;
        // Dropping the receiver here means no screen saver can start while another activity, the
        // screen saver included, is in front.
        unregisterReceiver(mTimeChangeReceiver);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        lastEventRound = System.currentTimeMillis();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_left_music:
                WebMusicActivity.startActivity(this);
                break;
            case R.id.iv_home_back:
                // Back does not simply close the page. Confirming the dialog logs out through
                // clearLogin, and cancelling leaves everything as it was.
                new AlertDialog.Builder(this).setTitle(R.string.public_warning).setMessage(R.string.dialog_exit_sure)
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
            case R.id.iv_home_group_refresh:
                // The same reconnect-or-init step as in onResume. When not logged in, the icon
                // does nothing.
                if (LoginManager.getManager().isLogin()) {
                    if (!SocketManager.getManager().isConnect()) {
                        LoginManager.getManager().getHost(true);
                    } else {
                        LoginManager.getManager().initPad(LoginManager.getManager().readLoginInfo().type);
                    }
                }
                break;
            // Acts only when group mode is not already selected. The size check keeps
            // getTabAt(selectPosition) from being called when no tabs exist. updateLeft then
            // rebuilds the tabs and refetches the selected group.
            case R.id.ll_left_group:
                if (!mLlGroup.isSelected()) {
                    mLlScene.setSelected(false);
                    mLlGroup.setSelected(true);
                    mTabLayout.setIndicatorColor(Color.parseColor(getString(R.string.general_primary_color)));
                    if (groupEntityList.size() > 0) {
                        mTabLayout.getTabAt(selectPosition).setBackground(R.drawable.bg_left_item_tab_selector);
                        mTabLayout.getTabAt(selectPosition).getTitleView()
                                .setTextColor(Color.parseColor(getString(R.string.general_primary_color)));
                    }
                    isShowScene = false;
                    updateLeft();
                }
                break;
            // Scene mode hides the tab indicator and gives the selected tab the normal background
            // and white text, so no group looks selected. updataData then shows sceneList without
            // any network request.
            case R.id.ll_left_scene:
                if (!mLlScene.isSelected()) {
                    mLlScene.setSelected(true);
                    mLlGroup.setSelected(false);
                    mTabLayout.setIndicatorColor(Color.TRANSPARENT);
                    if (groupEntityList.size() > 0) {
                        mTabLayout.getTabAt(selectPosition).setBackground(R.drawable.bg_left_item_normal);
                        mTabLayout.getTabAt(selectPosition).getTitleView()
                                .setTextColor(Color.parseColor(getString(R.string.general_white_color)));
                    }
                    isShowScene = true;
                    updataData();
                }
                break;
        }
    }

    /**
     * Share info and login are cleared before InitlazeActivity starts, and finish() removes this
     * page so back navigation cannot return to it.
     */
    private void clearLogin() {
        X2App.getApp().clearShareInfo();
        LoginManager.getManager().clearLogin();
        InitlazeActivity.startActivity(MultiActivity.this);
        finish();
    }

    @Subscribe
    public void SocketEvent(SocketEvent socket) {
        if (!isFont()) {
            return;
        }
        switch (socket.getCode()) {
            case SocketEvent.SOCKET_TYPE_CONNECTING: // 正在连接
                mTvStatus.setText(getString(R.string.toolbar_tip_state_connect));
                break;
            case SocketEvent.SOCKET_TYPE_CONNECT: // 正在认证
                mTvStatus.setText(getString(R.string.toolbar_tip_state_validate));
                break;
            case SocketEvent.SOCKET_TYPE_LOGIN:
            case SocketEvent.SOCKET_TYPE_PULES_FEED:
                mTvStatus.setText(getString(R.string.toolbar_tip_state_online));
                break;
            case SocketEvent.SOCKET_TYPE_DISCONNECT:
            case SocketEvent.SOCKET_IO_SHUTDOWN: // 连接失败
                mTvStatus.setText(R.string.toolbar_tip_state_offline);
                ToastUtil.getManager().showLong(getString(R.string.socket_disconnect));
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_warning))
                            .setContentText(getString(R.string.socket_disconnect)).setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case SocketEvent.SOCKET_TYPE_LOGIN_OUT:
                mTvStatus.setText(R.string.toolbar_tip_state_offline);
                ToastUtil.getManager().showShort(getString(R.string.socket_logout));
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_warning))
                            .setContentText(getString(R.string.socket_logout)).setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case SocketEvent.SOCKET_LINK_SHUT:
                checkNet();
                break;
            case SocketEvent.SOCKET_TYPE_LOGIN_TIME_OUT:
                mTvStatus.setText(R.string.toolbar_tip_state_offline);
                ToastUtil.getManager().showShort(getString(R.string.socket_conn_timeout));
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_warning))
                            .setContentText(getString(R.string.socket_conn_timeout)).setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent login) {
        int code = login.getCode();
        switch (code) {
            case LoginEvent.GET_HOST_FAIL:
                ToastUtil.getManager().showShort(getString(R.string.socket_host_fail));
                break;
            case LoginEvent.FAIL_TOKEN_ERROR: // ut过期
                Dialog dialog = CustomDialog.show(this, R.layout.dialog_token);
                dialog.findViewById(R.id.dialog_token_reconfig).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        clearLogin();
                    }
                });
                break;
            case LoginEvent.GET_TOKEN_SUCCESS:
                // Guarded so that a token event cannot dereference a status view that has not been
                // found yet.
                if (mTvStatus != null) {
                    mTvStatus.setText(getString(R.string.toolbar_tip_state_online));
                }
                LoginManager.getManager().initPad(LoginManager.getManager().readLoginInfo().type);
                break;
            case LoginEvent.GET_HOST_ING:
                if (alert != null) {
                    if (alert.isShowing()) {
                        alert.dismiss();
                    }
                    alert = null;
                }
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.alert_check_reconnect))
                        .setContentText(getString(R.string.public_waiting));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                // When onError fires, which setAutoError arms with BaseConstance.WAITING_TIMEOUT,
                // the same dialog switches to a timeout error and uses setAutoDissmiss(1500L).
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
            case LoginEvent.KITOUT:

                // Kick-out clears the stored login only when it names the logged-in user. No
                // stored login, or a different user id, makes the event a no-op.
                LoginEntity entity = LoginManager.getManager().readLoginInfo();
                if (entity == null) {
                    return;
                }
                if (!entity.userId.equals(login.getUserId())) {
                    return;
                }
                LoginManager.getManager().clearLogin();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent sceneEvent) {
        switch (sceneEvent.getCode()) {
            case SceneEvent.SCENE_INFO_GET_SUCCESS:
                SceneEntity scene = sceneEvent.getSceneInfo();
                if (scene == null) {
                    return;
                }
                // The loop does not stop at the first hit, so every entry with the same sceneId is
                // replaced. The grid is re-rendered for whichever mode is showing.
                for (int position = 0; position < sceneList.size(); position++) {
                    SceneEntity sceneEntity = sceneList.get(position);
                    if (scene.sceneId.equals(sceneEntity.sceneId)) {
                        sceneList.set(position, scene);
                    }
                }
                updataData();
                break;
            case SceneEvent.SCENE_RUN_FAIL:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(getString(R.string.scene_run_fail))
                            .setAutoDissmiss(1000L)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case SceneEvent.SCENE_RUN_SUCCESS:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(getString(R.string.scene_run_success))
                            .setAutoDissmiss(1000L)
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                break;
            case SceneEvent.SCENE_RUN_ING: // 执行场景
                if (alert != null) {
                    if (alert.isShowing()) {
                        alert.dismiss();
                    }
                    alert = null;
                }
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_scene))
                        .setContentText(getString(R.string.scene_run_ing));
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
            case SceneEvent.SCENE_UPDATE_SUCCESS: // 场景定时器
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(getString(sceneEvent.getIsYun() == 3 ? R.string.scene_auto_run_start : R.string.scene_auto_run_stop))
                            .setAutoDissmiss(1000L)
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                break;
            case SceneEvent.SCENE_UPDATE_FAIL: // 场景定时器
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(getString(R.string.scene_auto_run_fail))
                            .setAutoDissmiss(1000L)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case SceneEvent.SCENE_UPDATE_ING: // 场景定时器
                if (alert != null) {
                    if (alert.isShowing()) {
                        alert.dismiss();
                    }
                    alert = null;
                }
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_scene))
                        .setContentText(getString(R.string.scene_auto_run_ing));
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
            default:
                break;
        }
    }

    @Subscribe
    public void ShareEvent(ShareEvent share) {
        switch (share.getCode()) {
            case ShareEvent.INIT_ING:
                if (alert != null) {
                    if (alert.isShowing()) {
                        alert.dismiss();
                    }
                    alert = null;
                }
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_share)).setContentText(getString(R.string.public_share_ing));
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
            case ShareEvent.INIT_SUCCESS:
                if (alert != null) {
                    alert.setAutoDissmiss(1000L).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                // Both lists are cleared before parsing, so groups or scenes no longer shared
                // disappear. The refresh animation ends here whether or not any data follows.
                refreshLayout.finishRefresh(true);
                groupEntityList.clear();
                sceneList.clear();
                List<PadShareEntity.ShareDataModel> shareData = X2App.getApp().getShareInfo().dataList;
                if (shareData != null) {
                    for (int position = 0; position < shareData.size(); position++) {
                        PadShareEntity.ShareDataModel data = shareData.get(position);
                        // Untyped share entries come from Gson as LinkedTreeMap objects. Gson
                        // turns JSON numbers stored as Object into Double, hence the Double casts
                        // passed through FormatUtil.Double2Int.
                        List<Object> dataList = data.data;
                        // Type 2 entries become groups and type 4 entries become scenes; any other
                        // type is only logged. Order is kept, so tab order follows the share data.
                        if (data.type == 2) {
                            for (int index = 0; index < dataList.size(); index++) {
                                LinkedTreeMap object = (LinkedTreeMap) dataList.get(index);
                                GroupEntity group = new GroupEntity();
                                group.groupId = (String) object.get("groupId");
                                group.areaId = (String) object.get("areaId");
                                group.name = (String) object.get("name");
                                group.seqNo = FormatUtil.Double2Int((Double) object.get("seqNo"));
                                group.status = FormatUtil.Double2Int((Double) object.get("status"));
                                group.switchStatus = FormatUtil.Double2Int((Double) object.get("switchStatus"));
                                group.groupModeCount = FormatUtil.Double2Int((Double) object.get("groupModeCount"));
                                group.deviceCount = FormatUtil.Double2Int((Double) object.get("deviceCount"));
                                groupEntityList.add(group);
                            }
                        } else if (data.type == 4) {
                            for (int i = 0; i < dataList.size(); i++) {
                                LinkedTreeMap object = (LinkedTreeMap) dataList.get(i);
                                SceneEntity sceneEntity = new SceneEntity();
                                sceneEntity.sceneId = (String) object.get("sceneId");
                                sceneEntity.areaId = (String) object.get("areaId");
                                sceneEntity.name = (String) object.get("name");
                                sceneEntity.sceneType = FormatUtil.Double2Int((Double) object.get("sceneType"));
                                sceneEntity.seqNo = FormatUtil.Double2Int((Double) object.get("seqNo"));
                                sceneEntity.status = FormatUtil.Double2Int((Double) object.get("status"));
                                sceneEntity.executeStatus = FormatUtil
                                        .Double2Int((Double) object.get("executeStatus"));
                                sceneList.add(sceneEntity);
                            }
                        } else {
                            logger.d("Shared data abort，type:" + data.type);
                        }
                    }
                }
                // updateLeft rebuilds the tabs from the new list and starts fetching the selected
                // group.
                updateLeft();
                break;
            case ShareEvent.INIT_FAIL:
                if (alert != null) {
                    alert.setAutoDissmiss(1000L).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                refreshLayout.finishRefresh(false);
                break;
            case ShareEvent.GROUP_GET_SUCCESS:
                // The group from the event replaces groupEntity. Its switchStatus and
                // lastRunGroupModeId are what changModeList later reads to mark the active mode.
                // The screen saver is reloaded on each group fetch.
                groupEntity = share.getGroup();
                if (groupEntity != null) {
                    GroupManager.getManager().getModeList(groupEntity.groupId);
                }
                LoginManager.getManager().getScreenSaver();
                break;
            case ShareEvent.GROUP_STATUS_CHANGE_ING:
                if (alert != null) {
                    if (alert.isShowing()) {
                        alert.dismiss();
                    }
                    alert = null;
                }
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_group)).setContentText(getString(R.string.public_group_status_ing));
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
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group)).setContentText(getString(R.string.public_group_status_success)).setAutoDissmiss(1000L).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                break;
            case ShareEvent.GROUP_STATUS_CHANGE_FAIL:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group)).setContentText(getString(R.string.public_group_status_fail)).setAutoDissmiss(1000L).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case ShareEvent.GROUP_CHANGE_MODE_ING:
                if (alert != null) {
                    if (alert.isShowing()) {
                        alert.dismiss();
                    }
                    alert = null;
                }
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_group_mode)).setContentText(getString(R.string.public_group_mode_ing));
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
            case ShareEvent.GROUP_CHANGE_MODE_SUCCESS:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group_mode)).setContentText(getString(R.string.public_group_mode_success)).setAutoDissmiss(1000L).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                // A successful mode change makes only that mode id active before the grid is
                // re-rendered.
                changModeList(false, share.getGroupModeId());
                updataData();
                break;
            case ShareEvent.GROUP_CHANGE_MODE_FAIL:
                if (alert != null) {
                    alert.setTitleText(getString(R.string.public_group_mode)).setContentText(getString(R.string.public_group_mode_fail)).setAutoDissmiss(1000L).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case ShareEvent.GROUP_STATE_UPDATE:
                // Updates for groups other than the shown one are ignored. A match refetches the
                // group info, which in turn leads to the mode-list request.
                if (groupEntity == null) {
                    return;
                }
                if (!groupEntity.groupId.equals(share.getGroupId())) {
                    return;
                }
                GroupManager.getManager().getGroupInfo(groupEntity.groupId);
                break;
            case ShareEvent.GROUP_MODE_LIST_GET_SUCCESS: // 群组模式列表
                // The old list is cleared and then swapped for the event's list, and changModeList
                // inserts the all-off and all-on entries into that new list. This needs a non-null
                // groupEntity, which GROUP_GET_SUCCESS normally sets before requesting the list.
                if (groupModeEntityList != null) {
                    groupModeEntityList.clear();
                }
                groupModeEntityList = share.getGroupModeList();
                changModeList(true, groupEntity.groupId);
                updataData();
                refreshLayout.finishRefresh(true);
                break;
            case ShareEvent.GROUP_MODE_LIST_GET_FAIL:
                refreshLayout.finishRefresh(false);
                break;
            // Reacts only when the updated mode id is in the current list, so updates for another
            // group's modes leave the grid alone.
            case ShareEvent.GROUP_MODE_STATE_UPDATE:
                if (groupEntity == null) {
                    return;
                }
                boolean isMatch = false;
                for (GroupModeEntity modeEntity : groupModeEntityList) {
                    if (modeEntity.groupModeId.equals(share.getGroupModeId())) {
                        isMatch = true;
                    }
                }
                if (isMatch) {
                    changModeList(false, share.getGroupModeId());
                    updataData();
                }
                break;
            // A change to the pad's share triggers the same reconnect-or-init as onResume, and the
            // resulting INIT_SUCCESS rebuilds every list.
            case ShareEvent.XPAD_SHARE_UPDATE:
                if (LoginManager.getManager().isLogin()) {
                    if (!SocketManager.getManager().isConnect()) {
                        LoginManager.getManager().getHost(true);
                    } else {
                        LoginManager.getManager().initPad(LoginManager.getManager().readLoginInfo().type);
                    }
                }
                break;
            case ShareEvent.SCREEN_SAVER_UPDATE: // 屏保
                // The cached screen saver is cleared to null before it is requested again.
                SettingManager.getManager().setScreenSaver(null);
                LoginManager.getManager().getScreenSaver();
                break;
            case ShareEvent.SHARE_INVALID:
                // An invalid share dismisses any pending progress dialog and shows the token
                // dialog, whose only action logs out.
                if (alert != null) {
                    alert.dismiss();
                }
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
     * Starts the screen saver once the idle time exceeds getRoundDelay. For example, with a delay
     * of 120000 and the last touch 130000 ms before a tick, RoundActivity opens. Because ticks
     * come once a minute, the start can lag the delay by up to a minute.
     */
    BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                SettingManager manager = SettingManager.getManager();
                long setTime = manager.getRoundDelay();
                long screenImageCount = manager.countScreenImageList(); // 图片个数
                // A delay of zero or less turns the screen saver off entirely.
                if (setTime <= 0) {
                    return;
                }
                if (isFont) {
                    // 最后一次动作时间到 现在
                    long time = System.currentTimeMillis() - lastEventRound;
                    if (time > setTime) {                                  // 超时时间
                        // The screen saver is not started when there are no images to show, even
                        // after the delay has passed.
                        if (screenImageCount > 0) {
                            RoundActivity.startActivity(MultiActivity.this);
                        }
                    }
                }
            }
        }
    };

    /**
     * When isAll is true, the argument is the group id, written into the two synthetic entries "0"
     * (all off) and "1" (all on). Activity comes from groupEntity: with lastRunGroupModeId empty
     * or "0", switchStatus 0x00 marks all-off, 0x01 marks all-on, and real modes stay inactive.
     * Otherwise only the matching id is active; for example, "m7" marks m7 and "1" marks all-on.
     * When isAll is false, the argument is a mode id, and exactly the entries equal to it become
     * active.
     */
    private void changModeList(boolean isAll, String groupModeId) {
        if (isAll) {
            GroupModeEntity allOffModel = new GroupModeEntity();
            allOffModel.groupModeId = "0";
            allOffModel.groupId = groupModeId;
            allOffModel.modeName = getString(R.string.public_all_off);
            allOffModel.seqNo = 0;
            allOffModel.groupName = groupEntity.name;
            GroupModeEntity allOnModel = new GroupModeEntity();
            allOnModel.groupModeId = "1";
            allOnModel.groupId = groupModeId;
            allOnModel.modeName = getString(R.string.public_all_on);
            allOnModel.seqNo = 1;
            allOnModel.groupName = groupEntity.name;

            groupModeEntityList.add(0, allOffModel);
            groupModeEntityList.add(1, allOnModel);
            int switchStatus = groupEntity.switchStatus;
            String lastRunGroupModeId = groupEntity.lastRunGroupModeId;
            if ( TextUtils.isEmpty(lastRunGroupModeId) || "0".equals(lastRunGroupModeId)) {   // 全开全关状态
                for (int i = 0; i < groupModeEntityList.size(); i++) {
                    if (i == 0) {
                        groupModeEntityList.get(i).isActived = (switchStatus == 0x00);  // 全关
                    } else if (i == 1) {
                        groupModeEntityList.get(i).isActived = (switchStatus == 0x01);   // 全开
                    } else{
                        groupModeEntityList.get(i).isActived = false;
                    }
                }
            } else {
                for (int i = 0; i < groupModeEntityList.size(); i++) {
                    if (groupModeEntityList.get(i).groupModeId.equals(lastRunGroupModeId)) {
                        groupModeEntityList.get(i).isActived = true;
                    } else {
                        groupModeEntityList.get(i).isActived = false;
                    }
                }
            }
        } else {
            for (GroupModeEntity modeEntity : groupModeEntityList) {
                if (modeEntity.groupModeId.equals(groupModeId)) {
                    modeEntity.isActived = true;
                } else {
                    modeEntity.isActived = false;
                }
            }
        }
    }

    /**
     * Opens the no-connection dialog with setCanCanOutSide(false). Its button calls getHost(true)
     * to start a reconnect, whose GET_HOST_ING event shows the progress alert.
     */
    public void checkNet() {
        SocketDialog socketDialog = new SocketDialog(this, R.style.dialog, getString(R.string.public_no_socket), new SocketDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                LoginManager.getManager().getHost(true);
            }
        }).setTitle(getString(R.string.public_please_sure));
        socketDialog.setCanCanOutSide(false);
        socketDialog.show();
    }
}
