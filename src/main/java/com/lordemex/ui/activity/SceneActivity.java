/*
 * Runs a wall-panel screen that shows the account's scenes in a grid, a date and clock header, and
 * a remote music player tied to whichever scene is currently running. Otto bus events drive the
 * data. A share success event rebuilds sceneList from Gson maps. Scene events replace single
 * entries, reuse the one `alert` dialog for progress and results, and request the bound playlist
 * of a scene that starts. A playlist event keeps the enabled songs and plays the first through
 * RemoteMusicOptionManger. Its time and play-info callbacks fill playBean, which updataPlayInfo
 * renders, and near the end of a track they move on to the next song. The clock receiver lives
 * from initView to onDestroy, while the idle-slideshow receiver is registered on each onResume and
 * removed on each onPause.
 */
package com.lordemex.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.internal.LinkedTreeMap;
import com.squareup.otto.Subscribe;
import com.cyratra.music.PlayMusicInfo;
import com.cyratra.music.api.OnPlayMusicInfoChangeListener;
import com.cyratra.music.api.RemoteMusicOptionManger;
import com.cyratra.music.api.onMusicListUpdateListener;
import com.cyratra.music.api.onTimeUpdateListener;
import com.cyratra.voice.voicesdk.OnVoiceRecognitionListener;
import com.cyratra.voice.voicesdk.VoiceRecognitionCallbackImp;
import com.cyratra.voice.voicesdk.VoiceSDK;
import com.cyratra.voice.voicesdk.bean.AlarmBean;
import com.cyratra.voice.voicesdk.bean.Result;
import com.lordemex.R;
import com.lordemex.X2App;
import com.lordemex.constant.BaseConstance;
import com.lordemex.entity.LoginEntity;
import com.lordemex.entity.MusicEntity;
import com.lordemex.entity.SceneEntity;
import com.lordemex.manager.LoginManager;
import com.lordemex.manager.SceneManager;
import com.lordemex.manager.SettingManager;
import com.lordemex.net.socket.SocketManager;
import com.lordemex.ottobus.event.LoginEvent;
import com.lordemex.ottobus.event.SceneEvent;
import com.lordemex.ottobus.event.ShareEvent;
import com.lordemex.ottobus.event.SocketEvent;
import com.lordemex.ui.adapter.SceneAdapter;
import com.lordemex.ui.base.BaseActivity;
import com.lordemex.ui.view.CustomDialog;
import com.lordemex.ui.view.SocketDialog;
import com.lordemex.ui.view.SpaceItemDecoration;
import com.lordemex.utils.FormatUtil;
import com.lordemex.utils.Logger;
import com.lordemex.utils.Lunar;
import com.lordemex.utils.PxUtil;
import com.lordemex.utils.ToastUtil;
import com.lordemex.utils.VolumeChangeObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SceneActivity extends BaseActivity{
    /**
     * True between onResume and onPause; the minute-tick receiver only opens the slideshow while
     * this is set.
     */
    private boolean isFont;
    Logger logger = Logger.getLogger(this.getClass());
    /**
     * Wall-clock milliseconds of the last onResume or user interaction, used as the start of the
     * idle period for the slideshow check.
     */
    private long lastEventRound;
    private VoiceSDK voiceSDK=null;

    private VoiceRecognitionCallbackImp voiceRecognitionCallbackImp=null;
    private AlarmBean alarmBean =null;
    private RemoteMusicOptionManger remoteMusicOptionManger=null;
    /**
     * The single progress/result dialog shared by all event handlers; each *_ING event replaces
     * it, and later success or fail events restyle it, so those paths must check for null when no
     * progress event came first.
     */
    private SweetAlertDialog alert;
    private ImageView mIvPlay;
    private SeekBar mSeek;
    private TextView mTvSceneName;
    private TextView mTvMusicName;
    private TextView mTvArtist;
    private TextView mTvDate;
    private TextView mTvTime;
    private TextView mTvAblity;
    private RecyclerView mRecycler;
    /**
     * Enabled songs of the scene identified by mPlayingSceneId; playIndex points into this list,
     * and the play button does nothing while it is empty.
     */
    private List<MusicEntity> musics = new ArrayList<>();
    /**
     * Current position in musics; set to 0 when a new playlist arrives and wrapped at both ends by
     * playNext and playLast.
     */
    private int playIndex;
    /**
     * Playback snapshot written by the time and play-info callbacks and read by updataPlayInfo, so
     * the screen can be redrawn without querying the player.
     */
    private PlayBean playBean = new PlayBean();
    private SceneAdapter sceneAdapter;
    /**
     * Backing list handed to the adapter; rebuilt wholesale on ShareEvent.INIT_SUCCESS and updated
     * entry by entry on SCENE_INFO_GET_SUCCESS.
     */
    private ArrayList<SceneEntity> sceneList = new ArrayList();
    /**
     * Scene name shown above the player; when null or empty, updataPlayInfo shows the input-name
     * hint instead.
     */
    private String sceneName;
    /**
     * Id of the scene whose bound playlist is loaded; when that scene reports stopped, the songs
     * are cleared and this goes back to null.
     */
    private String mPlayingSceneId;

    /**
     * Zero enter and exit animations make the switch to this screen instant.
     */
    public static void startActivity(BaseActivity activity){
       activity.startActivity(new Intent(activity, SceneActivity.class));
        activity.overridePendingTransition(0,0);
    }

    @Override
    protected void initView() {
        mIvPlay = (ImageView) findViewById(R.id.player_iv_play);
        mSeek = (SeekBar) findViewById(R.id.player_seek);
        mTvMusicName = (TextView) findViewById(R.id.player_name);
        mTvArtist = (TextView) findViewById(R.id.player_artist);
        mTvSceneName = (TextView) findViewById(R.id.player_scene_name);
        mTvDate = (TextView) findViewById(R.id.scene_date);
        mTvAblity = (TextView) findViewById(R.id.scene_ability);
        mTvTime = (TextView) findViewById(R.id.scene_time);
        mRecycler = (RecyclerView) findViewById(R.id.scene_recycler);
        // The grid lives inside other scrolling content, so nested scrolling and focus are turned
        // off, and up to 18 off-screen item views are kept cached.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setHasFixedSize(true);
        mRecycler.setFocusable(false);
        mRecycler.setItemViewCacheSize(18);
        // With a span count of 3 and horizontal orientation, the grid has three rows and scrolls
        // sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(gridLayoutManager);
        mRecycler.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this,2)));

        sceneAdapter = new SceneAdapter(this);
        mRecycler.setAdapter(sceneAdapter);
        sceneAdapter.setListener(new SceneAdapter.GroupModeListener() {
            @Override
            public void onClick(SceneEntity item, int position) {
                // Scenes of type 0 are toggled rather than run: executeStatus 3 becomes 2, and any
                // other value becomes 3. The item is changed locally before the request is sent.
                // Example: a scene at status 2 is sent with 3. Scenes of any other type are run
                // through runScene.
                if(item.sceneType==0){
                    item.executeStatus=item.executeStatus==3?2:3;
                    SceneManager.getManager().changeSceneStatus(item);
                }else{
                    SceneManager.getManager().runScene(item,true);
                }
            }

            @Override
            public void onLongClick(SceneEntity item, int position) {

            }
        });

        // The listener objects passed here are field initializers, so they already exist when
        // initView runs. onDestroy detaches the time, list and play-info listeners registered on
        // the music manager.
        voiceSDK=VoiceSDK.getInstance(this);
        remoteMusicOptionManger=RemoteMusicOptionManger.getInstance(this);
        voiceRecognitionCallbackImp=new VoiceRecognitionCallbackImp(this,listener);
        voiceSDK.init(voiceRecognitionCallbackImp);
        remoteMusicOptionManger.setOnMusicListUpdateListener(listUpdateListener);
        remoteMusicOptionManger.setOnTimeUpdateListener(Timelistener);
        remoteMusicOptionManger.setOnPlayMusicInfoChangeListener(playStatelistener);
        // System volume changes are forwarded to the remote player through volumeChangeListener
        // until onDestroy unregisters the observer.
        volumeChangeObserver=new VolumeChangeObserver(this);
        volumeChangeObserver.setOnVolumeChangeListener(volumeChangeListener);
        volumeChangeObserver.registerVolumeReceiver();
        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are sent as seeks, so setProgress calls from
                // updataPlayInfo do not echo back to the player.
                if(fromUser) {
                    remoteMusicOptionManger.seek(progress);
                }
            }
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Tick, timezone and time-change broadcasts all redraw the clock; the direct updateClock
        // call fills the header before the first tick arrives.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(receiver, intentFilter);
        updateClock();
    }

    /**
     * Built lazily on the first onResume and reused, since mTimeChangeReceiver is registered again
     * on every resume.
     */
    private IntentFilter intentFilter;
    @Override
    protected void onResume() {
        super.onResume();
        isFont = true;
        // Returning to the screen restarts the idle period, so the slideshow cannot open right
        // after coming back.
        lastEventRound = System.currentTimeMillis();

        if(intentFilter==null){
            intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
        }
        // Paired with the unregister in onPause, so the receiver is registered at most once at a
        // time.
        registerReceiver(mTimeChangeReceiver, intentFilter);
        // When logged in, a missing socket triggers a fresh host lookup; a live socket only
        // triggers initPad(4). The refresh button and XPAD_SHARE_UPDATE use the same branch.
        if(LoginManager.getManager().isLogin()){
            if(!SocketManager.getManager().isConnect())LoginManager.getManager().getHost(true);
            else LoginManager.getManager().initPad(4);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isFont = false;
        unregisterReceiver(mTimeChangeReceiver);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key press restarts the idle period that the slideshow check measures.
        lastEventRound = System.currentTimeMillis();
    }
    BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == Intent.ACTION_TIME_TICK) {
                SettingManager sm = SettingManager.getManager();
                long roundDelay = sm.getRoundDelay();
                // 未打开轮播功能
                long count = sm.countScreenImageList();
                if (roundDelay <= 0)
                    return;
                if (isFont) { // 在前台,并且超过roundDelay且有轮播图片才开启轮播
                    // Elapsed time is measured from the last onResume or user touch or key, and the
                    // check runs only on minute ticks. With roundDelay 300000, the slideshow opens
                    // on the first tick more than five minutes after that, and only if at least
                    // one slideshow image exists.
                    if (System.currentTimeMillis() - lastEventRound > roundDelay
                            && count > 0)
                        RoundActivity.startActivity(SceneActivity.this);
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initView. Clearing the play-info listener stops the
        // remote manager from calling back into a destroyed activity.
        unregisterReceiver(receiver);
        volumeChangeObserver.unregisterVolumeReceiver();
        remoteMusicOptionManger.removeTimeUpdateListener(Timelistener);
        remoteMusicOptionManger.removeMusicListUpdateListener(listUpdateListener);
        remoteMusicOptionManger.setOnPlayMusicInfoChangeListener(null);
    }

    @Override
    protected void initSupport() {
    }

    @Override
    protected void initData() {
        updataData();
    }

    @Override
    protected void updataData() {
        // Shows the player's current state at once; the rest of the player view is redrawn in a
        // posted runnable from playBean.
        mIvPlay.setSelected(remoteMusicOptionManger.getPlayState());
        sceneAdapter.setData(sceneList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updataPlayInfo();
            }
        });
    }

    private void updataPlayInfo(){
        logger.e("playIndex:"+playIndex);
        // The seek range comes from the last reported total; the long is cast to int for the
        // SeekBar.
        mSeek.setMax((int) playBean.mTotal);
        mSeek.setProgress(playBean.mCurrent);
        mIvPlay.setSelected(playBean.isPlay);
        mTvMusicName.setText(playBean.musicName);
        mTvSceneName.setText(!TextUtils.isEmpty(sceneName)?sceneName:getString(R.string.scene_input_name_tip));
        mTvArtist.setText(playBean.artist);
    }
    /**
     * Builds the formatters on each call; the middle line shows the lunar date for the current
     * moment.
     */
    private void updateClock() {
        mTvDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        mTvAblity.setText(new Lunar(Calendar.getInstance()).toString());
        mTvTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_scene;
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id; several ids map to the same action.
        switch (v.getId()){
            case R.id.item_colorful_back:
            case R.id.scene_colorful_rt:
                // Both back-arrow ids call backHome on the remote player.
                remoteMusicOptionManger.backHome();
                break;
            case R.id.iv_home_back:
                // Logging out needs confirmation; the cancel button only closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.public_warning)
                        .setMessage(R.string.dialog_exit_sure)
                        .setPositiveButton(R.string.general_sure, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                clearLogin();
                            }
                        })
                        .setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                break;
            case R.id.iv_home_group_refresh:
                if(LoginManager.getManager().isLogin()){
                    if(!SocketManager.getManager().isConnect())LoginManager.getManager().getHost(true);
                    else LoginManager.getManager().initPad(4);
                }
                break;

            case R.id.player_last:
                playLast();
                break;
            case R.id.player_list:
                // Asks the remote player for its music list; the reply is only logged by
                // listUpdateListener.
                remoteMusicOptionManger.getMusicList(1);
                break;
            case R.id.player_next:
                playNext();
                break;
            case R.id.player_play:
                // Play is ignored until a scene's playlist has loaded at least one enabled song.
                if(musics.size()<=0)return;
                remoteMusicOptionManger.play();
                break;
        }

    }
    /**
     * Order matters: the player is reset and share and login data are cleared before the initial
     * screen opens, and this activity then finishes so back cannot return to it.
     */
    private void clearLogin(){
        remoteMusicOptionManger.reset();
        X2App.getApp().clearShareInfo();
        LoginManager.getManager().clearLogin();
        InitlazeActivity.startActivity(this);
        this.finish();
    }
    /** SocketEvent事件 **/
    @Subscribe
    public void SocketEvent(SocketEvent event) {
        // Socket events are ignored unless isFont() reports true. The disconnect, logout and
        // timeout cases each show a toast and, if a progress dialog exists, turn it into a
        // one-second error.
        if(!isFont())return;
        int code=event.getCode();
        switch (code) {
            case SocketEvent.SOCKET_TYPE_DISCONNECT:
            case SocketEvent.SOCKET_IO_SHUTDOWN:
                ToastUtil.getManager().showLong(getString(R.string.socket_disconnect));
                if (alert != null) {
                    alert
                            .setTitleText(getString(R.string.public_warning))
                            .setContentText(
                                    getString(R.string.socket_disconnect))
                            .setAutoDissmiss(1000);
                    alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }

                break;
            case SocketEvent.SOCKET_TYPE_LOGIN_OUT:
                ToastUtil.getManager().showShort(getString(R.string.socket_logout));
                if (alert != null) {
                    alert
                            .setTitleText(getString(R.string.public_warning))
                            .setContentText(
                                    getString(R.string.socket_logout))
                            .setAutoDissmiss(1000);
                    alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }

                break;
            case SocketEvent.SOCKET_TYPE_LOGIN_TIME_OUT:
                ToastUtil.getManager().showShort(
                        getString(R.string.socket_conn_timeout));
                if (alert != null) {
                    alert
                            .setTitleText(getString(R.string.public_warning))
                            .setContentText(
                                    getString(R.string.socket_conn_timeout))
                            .setAutoDissmiss(1000);
                    alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }

                break;
            case SocketEvent.SOCKET_LINK_SHUT:
                // A closed link opens a non-dismissable dialog whose button starts a new host
                // lookup.
                checkNet();
                break;
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent event){
        // Unlike socket events, login events are handled even when the screen is in the
        // background.
        int code=event.getCode();
        switch (code) {
            case LoginEvent.GET_TOKEN_SUCCESS:
                LoginManager.getManager().initPad(4);
                break;
            case LoginEvent.KITOUT://toke失效
                // A kick-out only logs out when a stored login exists and its userId matches the
                // event's user; anything else is ignored.
                LoginEntity info = LoginManager.getManager()
                        .readLoginInfo();
                if (info == null)
                    return;
                if (!info.userId.equals(event.getUserId()))
                    return;
                LoginManager.getManager().clearLogin();
                break;
            case LoginEvent.FAIL_TOKEN_ERROR://登口token失效
                // The token dialog's button closes it and logs out through clearLogin.
                final Dialog dialog= CustomDialog.show(this, R.layout.dialog_token);
                View viewToken=dialog.findViewById(R.id.dialog_token_reconfig);
                viewToken.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        clearLogin();

                    }
                });
                break;
            case LoginEvent.GET_HOST_FAIL: //获取云IP失败
                ToastUtil.getManager().showShort(
                        getString(R.string.socket_host_fail));
                break;
            case LoginEvent.GET_HOST_ING://等待云返回
                // Any earlier dialog is closed and dropped before the new progress dialog is made,
                // so only one is ever shown. After WAITING_TIMEOUT the auto-error listener turns
                // it into a timeout error that closes after 1500.
                if (alert != null) {
                    if (alert.isShowing())
                        alert.dismiss();
                    alert = null;
                }
                alert = new SweetAlertDialog(this,
                        SweetAlertDialog.PROGRESS_TYPE).setTitleText(
                        getString(R.string.alert_check_reconnect)).setContentText(
                        getString(R.string.public_waiting));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                alert.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        alert.setAutoDissmiss(1500).setContentText(getString(R.string.socket_time_out));
                        alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                alert.show();
                break;
        }
    }

    @Subscribe
    public void ShareEvent(ShareEvent event) {
        int code=event.getCode();
        switch (code) {
            case ShareEvent.INIT_ING:// 等待分享
                if (alert != null) {
                    if (alert.isShowing())
                        alert.dismiss();
                    alert = null;
                }
                alert = new SweetAlertDialog(this,
                        SweetAlertDialog.PROGRESS_TYPE).setTitleText(
                        getString(R.string.public_share)).setContentText(
                        getString(R.string.public_share_ing));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                alert.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        alert.setAutoDissmiss(1500).setContentText(getString(R.string.socket_time_out));
                        alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                alert.show();
                break;
            case ShareEvent.INIT_SUCCESS:// 分享成功
                // Success marks any open progress dialog done with a one-second auto dismiss.
                if (alert != null)
                    alert.setAutoDissmiss(1000).changeAlertType(
                            SweetAlertDialog.SUCCESS_TYPE);
                // The list is cleared before the null checks, so missing share info leaves it
                // empty and returns without calling updataData.
                sceneList.clear();
                if (X2App.getApp().getShareInfo() == null)
                    return;
                if (X2App.getApp().getShareInfo().data == null)
                    return;
                // 通知界面刷新数据
                List<Object> datas = X2App.getApp().getShareInfo().data;
                if (datas == null)
                    return;
                // Gson parses each entry into a LinkedTreeMap whose JSON numbers come back as
                // Double, so numeric fields go through Double2Int. An entry that is not a map
                // throws ClassCastException.
                for (int i = 0; i < datas.size(); i++) {
                    LinkedTreeMap<Object, Object> maps = (LinkedTreeMap<Object, Object>) datas
                            .get(i);
                    SceneEntity entity = new SceneEntity();
                    entity.sceneId = (String) maps.get("sceneId");
                    entity.areaId = (String) maps.get("areaId");
                    entity.name = (String) maps.get("name");
                    entity.sceneType = FormatUtil.Double2Int((Double) maps
                            .get("sceneType"));
                    entity.seqNo = FormatUtil.Double2Int((Double) maps.get("seqNo"));
                    entity.status = FormatUtil.Double2Int((Double) maps.get("status"));
                    entity.executeStatus = FormatUtil.Double2Int((Double) maps.get("executeStatus"));
                    sceneList.add(entity);
                }
                // Redraws the grid from the rebuilt list, then requests the screen saver.
                updataData();
                LoginManager.getManager().getScreenSaver();
                break;
            case ShareEvent.INIT_FAIL:// 分享失败
                if (alert != null)
                    alert.setAutoDissmiss(1000).changeAlertType(
                            SweetAlertDialog.ERROR_TYPE);
                break;
            case ShareEvent.SCREEN_SAVER_UPDATE:
                // The stored screen saver is cleared before it is fetched again, so stale images
                // are not kept.
                SettingManager.getManager().setScreenSaver(null);
                LoginManager.getManager().getScreenSaver();
                break;
            case ShareEvent.XPAD_SHARE_UPDATE:
                if(LoginManager.getManager().isLogin()){
                    if(!SocketManager.getManager().isConnect())LoginManager.getManager().getHost(true);
                    else LoginManager.getManager().initPad(4);
                }

                break;
            case ShareEvent.SHARE_INVALID://登口token失效
                // Any open progress dialog is closed before the token dialog appears.
                if(alert!=null)alert.dismiss();
                final Dialog dialog= CustomDialog.show(this, R.layout.dialog_token);
               View viewToken=dialog.findViewById(R.id.dialog_token_reconfig);
               viewToken.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dialog.dismiss();
                       clearLogin();

                   }
               });
                break;
        }
    }

    @Subscribe
    public void SceneEvent(SceneEvent event){
        int code=event.getCode();
        switch (code) {
            case SceneEvent.SCENE_INFO_GET_SUCCESS://情景更新成功
                // The matching entry is replaced. If it is the playing scene, a type-0 scene whose
                // executeStatus is no longer 3 stops playback and clears mPlayingSceneId;
                // otherwise only the name changes. If it is a different scene, type 1 or
                // executeStatus 3 makes it the playing scene and requests its playlist. Example: A
                // is playing and B arrives with type 0 and status 3, so A's songs are dropped and
                // B's are requested.
                SceneEntity info = event.getSceneInfo();
                if (info == null)
                    return;
                for (int i = 0; i < sceneList.size(); i++) {
                    if (info.sceneId.equals(sceneList.get(i).sceneId)) {
                        sceneList.set(i, info);
                        if (info.sceneId.equals(mPlayingSceneId)) {
                            if (info.sceneType==0){
                               if (info.executeStatus!=3){
                                   musics.clear();
                                   remoteMusicOptionManger.reset();
                                   sceneName = null;
                                   mPlayingSceneId=null;
                               }else{
                                   sceneName = info.name;
                               }
                        }else{
                            sceneName = info.name;
                        }
                        }else{
                            if (info.sceneType==1||info.executeStatus==3){
                                if (musics!=null)musics.clear();
                                if (remoteMusicOptionManger!=null)remoteMusicOptionManger.reset();
                                sceneName = info.name;
                                mPlayingSceneId=info.sceneId;
                                // The request uses the shareId from the current share info; the
                                // reply arrives as GET_BINDING_MUSIC_LIST_SUCCESS.
                                SceneManager.getManager().getBindingSceneMusic(info.sceneId, X2App.getApp().getShareInfo().shareId);
                            }
                        }
                    }
                }
                // Runs whether or not a matching entry was found, so the grid and player are
                // always redrawn.
                updataData();
                break;
            case SceneEvent.SCENE_UPDATE_ING://等待情景执行
                if (alert != null) {
                    if (alert.isShowing())
                        alert.dismiss();
                    alert = null;
                }
                alert = new SweetAlertDialog(this,
                        SweetAlertDialog.PROGRESS_TYPE).setTitleText(
                        getString(R.string.public_scene)).setContentText(
                        getString(R.string.scene_auto_run_ing));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                alert.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        alert.setAutoDissmiss(1500).setContentText(getString(R.string.socket_time_out));
                        alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                alert.show();
                break;
            case SceneEvent.SCENE_UPDATE_FAIL://自动情景执行失败
                if (alert != null)
                    alert.setTitleText(getString(R.string.public_scene)).setContentText(
                            getString(R.string.scene_auto_run_fail)).setAutoDissmiss(1000).changeAlertType(
                            SweetAlertDialog.ERROR_TYPE);
                break;
            case SceneEvent.SCENE_UPDATE_SUCCESS://自动情景执行通知,开始，结束
                // A getIsYun() of 3 means the scene started and shows the start text; any other
                // value shows the stop text.
                if (alert != null)
                    alert.setTitleText(getString(R.string.public_scene)).setContentText(getString(event.getIsYun()==3?R.string.scene_auto_run_start:R.string.scene_auto_run_stop)).setAutoDissmiss(1000).changeAlertType(
                            SweetAlertDialog.SUCCESS_TYPE);
                // A start makes the scene the playing one and fetches its playlist; a stop clears
                // playback only if it is the scene currently playing.
                if(event.getIsYun()==3) {
                    mPlayingSceneId=event.getSceneInfo().sceneId;
                    SceneManager.getManager().getBindingSceneMusic(event.getSceneInfo().sceneId, X2App.getApp().getShareInfo().shareId);
                }else{
                    if(event.getSceneInfo().sceneId.equals(mPlayingSceneId)){
                        musics.clear();
                        remoteMusicOptionManger.reset();
                        sceneName = null;
                        mPlayingSceneId=null;
                    }
                }
                break;
            case SceneEvent.SCENE_RUN_ING://等待情景执行
                if (alert != null) {
                    if (alert.isShowing())
                        alert.dismiss();
                    alert = null;
                }
                alert = new SweetAlertDialog(this,
                        SweetAlertDialog.PROGRESS_TYPE).setTitleText(
                        getString(R.string.public_scene)).setContentText(
                        getString(R.string.scene_run_ing));
                alert.setAutoError(BaseConstance.WAITING_TIMEOUT);
                alert.setAutoListener(new SweetAlertDialog.AutoListener() {
                    @Override
                    public void onError() {
                        alert.setAutoDissmiss(1500).setContentText(getString(R.string.socket_time_out));
                        alert.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                });
                alert.show();
                break;
            case SceneEvent.SCENE_RUN_FAIL://情景执行失败
                if (alert != null)
                    alert.setTitleText(getString(R.string.public_scene)).setContentText(getString(R.string.scene_run_fail)).setAutoDissmiss(1000).changeAlertType(
                            SweetAlertDialog.ERROR_TYPE);
                break;
            case SceneEvent.SCENE_RUN_SUCCESS://情景执行成功
                if (alert != null)
                    alert.setTitleText(getString(R.string.public_scene)).setContentText(getString(R.string.scene_run_success)).setAutoDissmiss(1000).changeAlertType(
                            SweetAlertDialog.SUCCESS_TYPE);
                // A manually run scene always becomes the playing scene, replacing any earlier
                // one, and its playlist is requested.
                mPlayingSceneId=event.getRunScene().sceneId;

                SceneManager.getManager().getBindingSceneMusic(event.getRunScene().sceneId, X2App.getApp().getShareInfo().shareId);
                break;
            case SceneEvent.GET_BINDING_MUSIC_LIST_SUCCESS://获取情景绑定歌单成功
                // Only songs with status 1 are kept, and the first kept one plays. Example:
                // statuses [0, 1, 1] leave two songs, and the original second song starts at
                // playIndex 0. A null or fully filtered list leaves the player reset and silent.
                remoteMusicOptionManger.reset();
                playIndex=0;
                List<MusicEntity> musicList = event.getMusicList();
                musics.clear();
                if(musicList == null)
                    return;
                 for (int i = 0; i < musicList.size(); i++) {
                     if(musicList.get(i).status==1)musics.add(musicList.get(i));
                 }
                 if(musics.size()<=0)return;
                 playMusic(musics.get(playIndex));
                break;
        }
    }


    /**
     * Wraps to the start: with 3 songs, index 2 becomes 3 and then 0.
     */
    private void playNext(){
        if (musics.isEmpty()) return;
        playIndex++;
        if (playIndex > musics.size() - 1) {
            playIndex = 0;
        }
        playMusic(musics.get(playIndex));
    }
    /**
     * Wraps to the end: with 3 songs, index 0 becomes -1 and then 2.
     */
    private void playLast(){
        if (musics.isEmpty()) return;
        playIndex--;
        if (playIndex <0) {
            playIndex = musics.size()-1;

        }
       playMusic(musics.get(playIndex));
    }
   /**
    * updataPlayInfo reads mCurrent, mTotal, isPlay, musicName and artist; the time callback writes
    * the first three and the play-info callback writes the text fields.
    */
   class PlayBean{
        int mCurrent=0;
        long mTotal=0;
        boolean isPlay;
        String musicName;
        String artist;
        int musicSource;
        int playState;
        int playMode;
        int EQMode;
        String playPath;
        int musicId;
    }

    /**
     * A null item or an empty songKey resets the player instead of playing. Otherwise the source
     * is switched first and the numeric songKey is played; a non-numeric key throws
     * NumberFormatException.
     */
    private void playMusic(MusicEntity item){
        if (item == null) {
            remoteMusicOptionManger.reset();
            return;
        }
        if (TextUtils.isEmpty(item.songKey)) {
            remoteMusicOptionManger.reset();
            return;
        }
        remoteMusicOptionManger.doSwitchSource(item.source);
        remoteMusicOptionManger.playByMusicId(Integer.parseInt(item.songKey));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it only offers the same
        // logout confirmation as the home-back button.
        new AlertDialog.Builder(this)
                .setTitle(R.string.public_warning)
                .setMessage(R.string.dialog_exit_sure)
                .setPositiveButton(R.string.general_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clearLogin();
                    }
                })
                .setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    private VolumeChangeObserver volumeChangeObserver;

    /**
     * The dialog cannot be dismissed by touching outside, so the user must confirm a new host
     * lookup.
     */
    public void checkNet(){
        new SocketDialog(this,
                R.style.dialog, getString(R.string.public_no_socket),
                new SocketDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        LoginManager.getManager().getHost(true);
                    }
                })
                .setTitle(getString(R.string.public_please_sure)).setCanCanOutSide(false).show();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            updateClock();
        }
    };

    /**
     * Created when the activity is built, so it runs posted work on that thread's looper,
     * whichever thread delivers the player callbacks.
     */
    private Handler handler=new Handler();
    private OnVoiceRecognitionListener listener=new OnVoiceRecognitionListener() {
        @Override
        public void onRecognitionResult(String s, Result result) {
            // An alarm-service result is stored as an AlarmBean; the settings service and any
            // other service are ignored.
            String from = result.getService();
            logger.d("服务ID："+ from);
            switch (from) {
                case "cn.yunzhisheng.alarm":
                    alarmBean = (AlarmBean) result;
                    break;
                case "cn.yunzhisheng.setting.ac":
                    break;
            }
        }

        @Override
        public void onRecognitionFailure(Exception e) {
            logger.d("exception:"+e);
        }
    };
    private onMusicListUpdateListener listUpdateListener=new onMusicListUpdateListener() {
        @Override
        public void onMusicListUpdate(String s) {
            // The list pushed by the host is only logged.
            logger.d("主机主动歌曲："+s);
        }
    };

    /**
     * Holds the previous update's end-of-track state, so playNext fires on the transition into the
     * end window rather than on every update inside it.
     */
    private boolean wasAtEnd;
    private onTimeUpdateListener Timelistener=new onTimeUpdateListener() {
        @Override
        public void onTimeUpdate(int current, long total) {
            // Values are stored before the redraw is posted, so the runnable shows the newest
            // numbers even if several updates queue up.
            playBean.mCurrent=current;
            playBean.mTotal=total;
            playBean.isPlay=remoteMusicOptionManger.getPlayState();
            logger.d("时间更新："+current+"/"+total);
            handler.post(new Runnable() {
                @Override
                public void run() {
                   updataPlayInfo();
                }
            });
            // Auto-advance fires once the remaining time is within 1500, in the same unit the
            // callback reports. For example, total 200000 and current 198600 leave 1400, so the
            // next song starts. The mCurrent != 0 guard keeps a reset or empty track (0/0) from
            // counting as finished. Later updates still within the end do not advance again.
            boolean atEnd = playBean.mCurrent!=0&& playBean.mTotal - playBean.mCurrent <= 1500;
            if(atEnd&&!wasAtEnd)playNext();
            wasAtEnd=atEnd;
        }
    };

    private VolumeChangeObserver.OnVolumeChangeListener volumeChangeListener=new VolumeChangeObserver.OnVolumeChangeListener() {
        @Override
        public void onVolumeChange(int volume) {
            // Forwards the new system volume unchanged to the remote player.
            remoteMusicOptionManger.setVolume(volume);
        }
    };

    private OnPlayMusicInfoChangeListener playStatelistener=new OnPlayMusicInfoChangeListener() {
        @Override
        public void OnPlayInfoChange(PlayMusicInfo playMusicInfo) {
            // Copies the track details into playBean and posts a redraw; the playing flag shown in
            // the UI comes from the time callback and updataData, not from here.
            playBean.musicName=playMusicInfo.getMusicName();
            playBean.artist=playMusicInfo.getArtist();
            playBean.playState=playMusicInfo.isPlay();
            playBean.EQMode=playMusicInfo.getEQMode();
            playBean.playMode=playMusicInfo.getPlayMode();
            playBean.musicSource=playMusicInfo.getMusicSource();
            playBean.playPath=playMusicInfo.getPlayPath();
            playBean.musicId=playMusicInfo.getMusicId();
            logger.e("收到播放信息改变的回调："+playBean.musicName+"======歌手名："+playBean.artist+"musicId："+playMusicInfo.getMusicId());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updataPlayInfo();
                }
            });
        }
    };
}
