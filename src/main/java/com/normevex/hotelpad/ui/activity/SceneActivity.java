/*
 * Shows a grid of scenes next to a remote music player, a date and time display and a
 * lunar-calendar line, and reacts to socket, login, share and scene events delivered to its
 * @Subscribe methods. Share data from X2App is turned into sceneList, which SceneAdapter displays.
 * A tap either flips a scene's execute status or runs it through SceneManager, and the resulting
 * scene events fetch that scene's bound tracks into musics, which playMusic hands to
 * RemoteMusicOptionManger. Player callbacks write into playBean and post updataPlayInfo to
 * handler. A minute-tick receiver, registered only between onResume and onPause, opens
 * RoundActivity once the configured delay has passed since the last resume.
 */
package com.normevex.hotelpad.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.internal.LinkedTreeMap;
import com.squareup.otto.Subscribe;
import com.normevex.constant.BaseConstance;
import com.normevex.db.LoginTable;
import com.normevex.db.MusicTable;
import com.normevex.db.SceneTable;
import com.normevex.hotelpad.R;
import com.normevex.hotelpad.adapter.SceneAdapter;
import com.normevex.hotelpad.ui.base.BaseActivity;
import com.normevex.hotelpad.ui.base.X2App;
import com.normevex.hotelpad.ui.view.CustomDialog;
import com.normevex.hotelpad.ui.view.SocketDialog;
import com.normevex.hotelpad.ui.view.SpaceItemDecoration;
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
import com.normevex.utils.Lunar;
import com.normevex.utils.PxUtil;
import com.normevex.utils.ToastUtil;
import com.normevex.utils.VolumeChangeObserver;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SceneActivity extends BaseActivity {
    Logger logger = Logger.getLogger(getClass());

    private SeekBar mSeek;
    private ImageView mIvPlay;
    private RecyclerView mRecycler;
    private TextView mTvArtist;
    private VolumeChangeObserver volumeChangeObserver;


    /**
     * True from onResume until onPause; mTimeChangeReceiver checks it so RoundActivity is only
     * started while this screen is in front.
     */
    private boolean isFont;
    /**
     * Wall-clock millis of the last onResume. The tick receiver measures the idle time against the
     * round delay from this value, and nothing else in the class resets it.
     */
    private long lastEventRound;
    /**
     * Passes 0,0 to overridePendingTransition so the new screen appears with no enter or exit
     * animation.
     */
    public static void startActivity(BaseActivity activity){
        Intent it = new Intent(activity, SceneActivity.class);
        activity.startActivity(it);
        activity.overridePendingTransition(0,0);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_scene;
    }

    @Override
    protected void initSupport() {
    }

    /******************************************play music*****************************************/
    private TextView mTvMusicName;
    private TextView mTvSceneName;
    private TextView mTvDate;
    private TextView mTvAblity;
    private TextView mTvTime;

    private VoiceSDK voiceSDK = null;
    private VoiceRecognitionCallbackImp voiceRecognitionCallbackImp = null;
    private AlarmBean alarmBean = null;
    private RemoteMusicOptionManger remoteMusicOptionManger = null;
    /**
     * One mutable holder shared by the player callbacks, which write it, and updataPlayInfo, which
     * reads it through posts to handler.
     */
    private PlayBean playBean=new PlayBean();



    /**
     * 播放相关的
     */
    class PlayBean{
        String musicName; //歌曲名
        String artist;  //歌手 艺术家
        boolean isPlay;  //判断是否在播放
        int playState;  //播放状态
        int EQMode;   //eq 效果
        int playMode;  //播放模式
        int musicSource;
        String playPath;
        int musicId;
        /**
         * Position and length last reported by onTimeUpdate, in the same unit as the 1500
         * threshold in Timelistener; updataPlayInfo casts mTotal to int to use it as the seek bar
         * maximum.
         */
        int mCurrent=0;
        long mTotal=0;
    }

    /**
     * Binds the views, builds the scene grid, connects the voice and music SDK callbacks and
     * registers the volume and clock receivers; the receivers and listeners registered here are
     * released in onDestroy.
     */
    @Override
    protected void initView() {
        mIvPlay = (ImageView) findViewById(R.id.player_iv_play);
        mSeek= (SeekBar) findViewById(R.id.player_seek);
        mTvMusicName= (TextView) findViewById(R.id.player_name);
        mTvArtist= (TextView) findViewById(R.id.player_artist);
        mTvSceneName = (TextView) findViewById(R.id.player_scene_name);

        mTvDate = (TextView) findViewById(R.id.scene_date);
        mTvAblity = (TextView) findViewById(R.id.scene_ability);
        mTvTime = (TextView) findViewById(R.id.scene_time);

        mRecycler = (RecyclerView) findViewById(R.id.scene_recycler);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setHasFixedSize(true);
        mRecycler.setFocusable(false);
        // Keeps up to 18 off-screen item views bound, so scrolling back across the grid does not
        // rebind them.
        mRecycler.setItemViewCacheSize(18);
        // With spanCount 3 and HORIZONTAL orientation the spans become three rows, cells fill
        // column by column and the grid scrolls sideways.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this,3);
        mGridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(mGridLayoutManager);
        mRecycler.addItemDecoration(new SpaceItemDecoration(PxUtil.dip2px(this,2)));
        sceneAdapter = new SceneAdapter(this);
        mRecycler.setAdapter(sceneAdapter);
        sceneAdapter.setListener(new SceneAdapter.GroupModeListener() {
            @Override
            public void onClick(SceneTable scene, int position) {
                // Type 0 scenes are switched rather than run: executeStatus 3 becomes 2 and any
                // other value becomes 3 (for example 2 goes to 3, and 0 also goes to 3), then
                // changeSceneStatus sends the change. Every other type is run with runScene(scene,
                // true).
                if(scene.sceneType==0){
                    scene.executeStatus=(scene.executeStatus==3)?2:3;
                    SceneManager.getManager().changeSceneStatus(scene);
                }else{
                    SceneManager.getManager().runScene(scene,true);
                }
            }

            @Override
            public void onLongClick(SceneTable scene, int position) {
            }
        });
        /***********************************播放相关控件***************************************/

        voiceSDK = VoiceSDK.getInstance(this);
        // Gets the shared SDK instances; the voice listener is wrapped in
        // VoiceRecognitionCallbackImp before init is given it.
        remoteMusicOptionManger = RemoteMusicOptionManger.getInstance(this);
        voiceRecognitionCallbackImp = new VoiceRecognitionCallbackImp(this, listener);
        voiceSDK.init(voiceRecognitionCallbackImp);

        // These three listeners are removed or cleared again in onDestroy.
        remoteMusicOptionManger.setOnMusicListUpdateListener(listUpdateListener);
        remoteMusicOptionManger.setOnTimeUpdateListener(Timelistener);
        remoteMusicOptionManger.setOnPlayMusicInfoChangeListener(playStatelistener);

        volumeChangeObserver = new VolumeChangeObserver(this);
        volumeChangeObserver.setOnVolumeChangeListener(volumeChangeListener);
        volumeChangeObserver.registerVolumeReceiver();

        mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in updataPlayInfo also calls onProgressChanged, with fromUser false;
                // this guard keeps each position update from being sent back to the player as a
                // seek.
                if (fromUser) {
                    remoteMusicOptionManger.seek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**********************************日期控件**********************************************/
        IntentFilter timeFilter = new IntentFilter();
        // This receiver stays registered for the whole activity lifetime and redraws the clock on
        // every minute tick and on any clock or time zone change.
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(receiver, timeFilter);

        // Fills the clock at once, since the first ACTION_TIME_TICK can be up to a minute away.
        updateClock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFont = true;
        lastEventRound = System.currentTimeMillis();
        // The filter is built once and reused on later resumes; it holds only ACTION_TIME_TICK.
        if (null == intentFilter) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
        }
        registerReceiver(mTimeChangeReceiver, intentFilter);

        if(LoginManager.getManager().isLogin()){
            if(!SocketManager.getManager().isConnect()){
                LoginManager.getManager().getHost();
            }else{
                LoginManager.getManager().initPad(4);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFont = false;
        // Paired with the registration in onResume, so the screensaver check never runs while the
        // activity is paused.
        unregisterReceiver(mTimeChangeReceiver);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in initView. The play-info listener is cleared by setting
        // it to null rather than by a remove call.
        super.onDestroy();
        unregisterReceiver(receiver);
        volumeChangeObserver.unregisterVolumeReceiver();
        remoteMusicOptionManger.removeTimeUpdateListener(Timelistener);
        remoteMusicOptionManger.removeMusicListUpdateListener(listUpdateListener);
        remoteMusicOptionManger.setOnPlayMusicInfoChangeListener(null);
    }

    @Override
    protected void initData() {
        updataData();
    }

    private String sceneName;
    private Handler handler = new Handler();
    /**
     * Copies playBean and sceneName into the player views. It touches views, so callers outside
     * the main flow post it through handler. An empty or null scene name shows the
     * scene_input_name_tip string instead.
     */
    private void updataPlayInfo(){
        logger.e("playIndex:"+playIndex);
        mSeek.setMax((int) playBean.mTotal);
        mSeek.setProgress(playBean.mCurrent);
        mIvPlay.setSelected(playBean.isPlay);
        mTvMusicName.setText(playBean.musicName);
        mTvSceneName.setText(!TextUtils.isEmpty(sceneName)? sceneName : getString(R.string.scene_input_name_tip));
        mTvArtist.setText(playBean.artist);
    }

    private void updateClock(){
        // Date as year-month-day and time as 24-hour hours:minutes, both from a fresh Date. The
        // middle line is the text Lunar gives for the current Calendar.
        mTvDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        mTvAblity.setText(new Lunar(Calendar.getInstance()).toString());
        mTvTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
    }

    private IntentFilter intentFilter;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateClock();
        }
    };

    /**
     * Tracks bound to the current scene, filtered to status 1. The list is filled in
     * GET_BINDING_MUSIC_LIST_SUCCESS and indexed by playIndex.
     */
    private List<MusicTable> musics = new ArrayList<>();
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:break;
            case R.id.iv_home_back:
            {
                // Back icon: asks for confirmation, and only the positive button logs out through
                // clearLogin. Cancel does nothing.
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
            }
            case R.id.iv_home_group_refresh:
            {
                // Manual refresh using the same connect-or-initPad choice as onResume; nothing
                // happens when not logged in.
                if(LoginManager.getManager().isLogin()){
                    if(!SocketManager.getManager().isConnect()){
                        LoginManager.getManager().getHost();
                    }else{
                        LoginManager.getManager().initPad(4);
                    }
                }
                break;
            }
            case R.id.scene_colorful_rt:
            case R.id.item_colorful_back:
                remoteMusicOptionManger.backHome();
                break;
            case R.id.player_last:
                 playLast();
                break;
            case R.id.player_play:
                // Play is ignored until a scene has supplied at least one playable track.
                if(musics.size() > 0){
                    remoteMusicOptionManger.play();
                }

                break;
            case R.id.player_next:
                playNext();
                break;
            case R.id.player_list:
                remoteMusicOptionManger.getMusicList(1);
                break;
        }
    }



    /**
     * Resets the player and clears the share and login state before opening InitlazeActivity with
     * true. Finishing afterwards removes this screen from the back stack.
     */
    private void clearLogin(){
        remoteMusicOptionManger.reset();
        X2App.getApp().clearShareInfo();
        LoginManager.getManager().clearLogin();
        InitlazeActivity.startActivity(this,true);
        finish();
    }

    @Subscribe
    public void SocketEvent(SocketEvent event){
        if(isFont()){
            switch (event.getCode()){
                default:break;
                case SocketEvent.SOCKET_TYPE_DISCONNECT:
                case SocketEvent.SOCKET_IO_SHUTDOWN:
                    ToastUtil.getManager().showLong(getString(R.string.socket_disconnect));
                    if(alert != null){
                        alert.setTitleText(getString(R.string.public_warning))
                                .setContentText(getString(R.string.socket_disconnect))
                                .setAutoDissmiss(1000)
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                    break;
                case SocketEvent.SOCKET_TYPE_LOGIN_OUT:
                    ToastUtil.getManager().showShort(getString(R.string.socket_logout));
                    if(alert != null){
                        alert.setTitleText(getString(R.string.public_warning))
                                .setContentText(getString(R.string.socket_logout))
                                .setAutoDissmiss(1000)
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                    break;
                case SocketEvent.SOCKET_TYPE_LOGIN_TIME_OUT:
                    ToastUtil.getManager().showShort(getString(R.string.socket_conn_timeout));
                    if(alert != null){
                        alert.setTitleText(getString(R.string.public_warning))
                                .setContentText(getString(R.string.socket_conn_timeout))
                                .setAutoDissmiss(1000)
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                    break;
                case SocketEvent.SOCKET_LINK_SHUT: {
                    //无可用主机
                    checkNet();
                    break;
                }
            }
        }
    }

    @Subscribe
    public void LoginEvent(LoginEvent event){
        switch (event.getCode()){
            default:break;
            case LoginEvent.GET_TOKEN_SUCCESS:
                LoginManager.getManager().initPad(4);
                break;
            case LoginEvent.GET_HOST_FAIL:
                ToastUtil.getManager().showShort(getString(R.string.socket_host_fail));
                break;
            case LoginEvent.FAIL_TOKEN_ERROR:
                final Dialog tokenDialog = CustomDialog.show(this, R.layout.dialog_token);
                tokenDialog.findViewById(R.id.dialog_token_reconfig).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tokenDialog.dismiss();
                        clearLogin();
                    }
                });
                break;
            case LoginEvent.KITOUT:
                LoginTable loginTable = LoginManager.getManager().readLoginInfo();
                if(loginTable!=null){
                    if(loginTable.userId.equals(event.getUserId())){
                        LoginManager.getManager().clearLogin();
                    }
                }
                break;
        }
    }

    @Subscribe
    public void ShareEvent(final ShareEvent event){
        switch (event.getCode()){
            case ShareEvent.INIT_ING:
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_share))
                        .setContentText(getString(R.string.public_share_ing));
                // Arms the alert's timeout with WAITING_TIMEOUT. When onError fires, the same
                // alert changes to the socket_time_out error and auto-dismisses with 1500.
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
            case ShareEvent.INIT_SUCCESS:
                if(alert != null){
                    alert.setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                if(socketDialog != null){
                    socketDialog.dismiss();
                    socketDialog = null;
                }

                // The list is emptied before rebuilding so scenes are not duplicated. updataData
                // and the screensaver fetch run only when share data is present.
                sceneList.clear();
                if(X2App.getApp().getShareInfo()!=null){
                    if(X2App.getApp().getShareInfo().data!=null){
                        List<Object> shareData = X2App.getApp().getShareInfo().data;
                        if (shareData != null){
                            for(int i=0;i<shareData.size();i++){
                                // Gson reads untyped JSON objects as LinkedTreeMap and untyped
                                // JSON numbers as Double, which is why the numeric fields are cast
                                // to Double and converted with FormatUtil.Double2Int.
                                LinkedTreeMap map = (LinkedTreeMap) shareData.get(i);
                                SceneTable scene = new SceneTable();
                                scene.sceneId=(String) map.get("sceneId");
                                scene.areaId=(String) map.get("areaId");
                                scene.name=(String) map.get("name");
                                scene.sceneType= FormatUtil.Double2Int((Double) map.get("sceneType"));
                                scene.seqNo= FormatUtil.Double2Int((Double) map.get("seqNo"));
                                scene.status = FormatUtil.Double2Int((Double) map.get("status"));
                                scene.executeStatus = FormatUtil.Double2Int((Double) map.get("executeStatus"));
                                sceneList.add(scene);
                            }
                            updataData();
                            LoginManager.getManager().getScreenSaver();
                        }
                    }
                }
                break;
            case ShareEvent.INIT_FAIL:
                if(alert != null){
                    alert.setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case ShareEvent.SCREEN_SAVER_UPDATE:
                // Drops the cached screensaver setting before asking for it again.
                SettingManager.getManager().setScreenSaver(null);
                LoginManager.getManager().getScreenSaver();
                break;
            case ShareEvent.SHARE_INVALID:
                if(alert!=null){
                    alert.dismiss();
                }
                if(socketDialog != null){
                    socketDialog.dismiss();
                    socketDialog = null;
                }
                final Dialog tokenDialog = CustomDialog.show(this, R.layout.dialog_token);
                tokenDialog.findViewById(R.id.dialog_token_reconfig).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tokenDialog.dismiss();
                        clearLogin();
                    }
                });
                break;
            case ShareEvent.XPAD_SHARE_UPDATE:
                // Same reconnect choice as the refresh button, except initPad receives the stored
                // login type instead of 4.
                if(LoginManager.getManager().isLogin()){
                    if(!SocketManager.getManager().isConnect()){
                        LoginManager.getManager().getHost();
                    }else{
                        LoginManager.getManager().initPad(LoginManager.getManager().readLoginInfo().type);
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * Scene whose bound tracks are loaded. Later updates for that scene can stop the music, and
     * updates for other scenes can take over.
     */
    private String mPlayingSceneId;
    /**
     * Data behind the grid. It is rebuilt on share init and patched entry by entry in
     * SCENE_INFO_GET_SUCCESS.
     */
    private ArrayList<SceneTable> sceneList=new ArrayList<>();
    private SceneAdapter sceneAdapter;
    @Subscribe
    public void SceneEvent(SceneEvent event){
        switch (event.getCode()){
            case SceneEvent.SCENE_RUN_FAIL:
                if(alert!=null){
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(getString(R.string.scene_run_fail))
                            .setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case SceneEvent.SCENE_RUN_ING:
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_scene))
                        .setContentText(getString(R.string.scene_run_ing));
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
            case SceneEvent.SCENE_UPDATE_FAIL:
                if(alert!=null){
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(getString(R.string.scene_auto_run_fail))
                            .setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                break;
            case SceneEvent.SCENE_UPDATE_ING:
                alert = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                        .setTitleText(getString(R.string.public_scene))
                        .setContentText(getString(R.string.scene_auto_run_ing));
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
            case SceneEvent.SCENE_UPDATE_SUCCESS:
                // An isYun value of 3 picks the scene_auto_run_start message; any other value
                // picks scene_auto_run_stop.
                if(alert!=null){
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(event.getIsYun().intValue()==3
                                    ? getString(R.string.scene_auto_run_start)
                                    : getString(R.string.scene_auto_run_stop))
                            .setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                // With 3, the scene becomes the playing one and its bound music is requested for
                // the current shareId. Otherwise only an update for the playing scene clears the
                // tracks, the player and the name. For example, if scene A is playing, a non-3
                // update for A stops it, while one for B changes nothing.
                if(event.getIsYun().intValue()==3){
                    mPlayingSceneId=event.getSceneInfo().sceneId;
                    SceneManager.getManager().getBindingSceneMusic(event.getSceneInfo().sceneId,X2App.getApp().getShareInfo().shareId);
                }else if(event.getSceneInfo().sceneId.equals(mPlayingSceneId)){
                    musics.clear();
                    remoteMusicOptionManger.reset();
                    sceneName=null;
                    mPlayingSceneId=null;
                }
                break;
            case SceneEvent.SCENE_INFO_GET_SUCCESS:
                // Replaces the sceneList entry with the same sceneId and then decides what happens
                // to the music; a scene not in the list changes nothing but still triggers the
                // refresh below.
                SceneTable sceneInfo = event.getSceneInfo();
                if(sceneInfo!=null){
                    for (int i = 0; i <sceneList.size() ; i++) {
                        if(sceneInfo.sceneId.equals(sceneList.get(i).sceneId)){
                                sceneList.set(i,sceneInfo);
                            //音乐情况
                                if(sceneInfo.sceneId.equals(mPlayingSceneId)){
                                    if(sceneInfo.sceneType==0){
                                        if(sceneInfo.executeStatus!=3){
                                            musics.clear();
                                            remoteMusicOptionManger.reset();
                                            sceneName=null;
                                            mPlayingSceneId=null;
                                        }else {
                                            sceneName=sceneInfo.name;
                                        }
                                    }else {
                                        sceneName=sceneInfo.name;
                                    }
                                }else {
                                    // For a different scene, type 1 or executeStatus 3 makes it
                                    // the playing scene: the old tracks and player are reset and
                                    // its music is requested. For example, a type 0 scene with
                                    // status 2 leaves the current music alone.
                                    if(sceneInfo.sceneType==1||sceneInfo.executeStatus==3){
                                        if(musics!=null){
                                            musics.clear();
                                        }
                                        if(remoteMusicOptionManger!=null){
                                            remoteMusicOptionManger.reset();
                                        }
                                        sceneName=sceneInfo.name;
                                        mPlayingSceneId=sceneInfo.sceneId;
                                        SceneManager.getManager().getBindingSceneMusic(sceneInfo.sceneId,X2App.getApp().getShareInfo().shareId);
                                    }
                                }
                        }
                    }
                    updataData();
                }

                break;
            default:break;
            case SceneEvent.SCENE_RUN_SUCCESS:
                if(alert!=null){
                    alert.setTitleText(getString(R.string.public_scene))
                            .setContentText(getString(R.string.scene_run_success))
                            .setAutoDissmiss(1000)
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                // A run that succeeds becomes the playing scene, and its bound music is requested.
                mPlayingSceneId=event.getRunScene().sceneId;
                SceneManager.getManager().getBindingSceneMusic(event.getRunScene().sceneId,X2App.getApp().getShareInfo().shareId);
                break;
            case SceneEvent.GET_BINDING_MUSIC_LIST_SUCCESS: //获取场景绑定的音乐列表
                // Each new list resets the player and restarts at index 0. Only tracks with status
                // 1 are kept, and the first kept track starts playing when there is one.
                remoteMusicOptionManger.reset();
                playIndex = 0;
                List<MusicTable > musicList = event.getMusicList();
                musics.clear();
                if(musicList != null){
                    for(int i=0;i<musicList.size();i++){
                        if(musicList.get(i).status==1){ //只添加正常的音乐
                            musics.add(musicList.get(i) );
                        }
                    }
                    if(musics.size()> 0){
                        playMusic(musics.get(playIndex));
                    }
                }
                break;
        }
    }
    /**
     * Position in musics of the current track. It is kept in range by the wrap-around in playNext
     * and playLast.
     */
    private int playIndex;
    /**
     * Advances with wrap-around: with 3 tracks, index 2 becomes 3, which exceeds 2, so it wraps to
     * 0. An empty list does nothing.
     */
    private void playNext(){
        if(musics.isEmpty()) return;
        playIndex++;
        if(playIndex > musics.size()-1) playIndex=0;
        playMusic(musics.get(playIndex));
    }

    /**
     * Steps back with wrap-around: with 3 tracks, index 0 becomes -1 and wraps to 2.
     */
    private void playLast(){
        if(musics.isEmpty()) return;
        playIndex--;
        if(playIndex<0) playIndex=musics.size()-1;
        playMusic(musics.get(playIndex));
    }

    /**
     * A null track or an empty songKey resets the player instead of playing. Otherwise it switches
     * to the track's source and then plays by the numeric id. A songKey that is not a decimal int
     * makes Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    private void playMusic(MusicTable musicTable){
        if(musicTable==null){
            remoteMusicOptionManger.reset();
            return;
        }
        if(TextUtils.isEmpty(musicTable.songKey)){
            remoteMusicOptionManger.reset();
            return;
        }
        remoteMusicOptionManger.doSwitchSource(musicTable.source);
        remoteMusicOptionManger.playByMusicId(Integer.parseInt(musicTable.songKey));
    }


    private OnVoiceRecognitionListener listener = new OnVoiceRecognitionListener() {

        @Override
        public void onRecognitionResult(String jasonData,
                                        Result result) {

            // The switch below branches on this service ID. Alarm results are cast to AlarmBean
            // and kept in alarmBean; the second listed ID and any unlisted ID have no effect.
            String service = result.getService();

            logger.d("服务ID：" + service);
            //根据不同的服务ID
            switch (service) {
                case "cn.yunzhisheng.alarm":
                    alarmBean = (AlarmBean) result;
                    break;
                case "cn.yunzhisheng.setting.ac":

                    break;
            }

        }

        @Override
        public void onRecognitionFailure(Exception exception) {
            logger.d("exception:" + exception);
        }
    };




    /**
     * 更新列表
     */
    private onMusicListUpdateListener listUpdateListener=new onMusicListUpdateListener() {
        @Override
        public void onMusicListUpdate(String result) {
            logger.d("主机主动歌曲："+result);
        }
    };

    /**
     * 时间更新
     */
    private onTimeUpdateListener Timelistener=new onTimeUpdateListener() {
        @Override
        public void onTimeUpdate(int mCurrent ,long mTotal) {
            playBean.mCurrent=mCurrent;
            playBean.mTotal=mTotal;
            playBean.isPlay=remoteMusicOptionManger.getPlayState();
            logger.d("时间更新："+mCurrent+"/"+mTotal);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updataPlayInfo();
                }
            });
            // Auto-advance. A zero position is skipped so that a fresh 0/0 report, whose
            // difference of 0 would pass the check, does not jump ahead. Otherwise a track 1500 or
            // less from its end moves on: total 200000 with current 198600 gives 1400, so playNext
            // runs.
            if (playBean.mCurrent!=0){
                //1.5s 开始切换下一首
                if((playBean.mTotal-playBean.mCurrent)<=1500){
                    playNext();
                }
            }
        }
    };


    /**
     * 音量监听
     */
    private VolumeChangeObserver.OnVolumeChangeListener volumeChangeListener = new VolumeChangeObserver.OnVolumeChangeListener() {
        @Override
        public void onVolumeChange(int volume) {
            remoteMusicOptionManger.setVolume(volume);
        }
    };

    /**
     * 播放状态更新
     */
    private OnPlayMusicInfoChangeListener playStatelistener=new OnPlayMusicInfoChangeListener() {
        @Override
        public void OnPlayInfoChange(PlayMusicInfo bean) {
            playBean.musicName=bean.getMusicName();
            playBean.artist=bean.getArtist();
            playBean.playState=bean.isPlay();
            playBean.EQMode=bean.getEQMode();
            playBean.playMode=bean.getPlayMode();
            playBean.musicSource=bean.getMusicSource();
            playBean.playPath=bean.getPlayPath();
            playBean.musicId=bean.getMusicId();


            logger.e("收到播放信息改变的回调："+playBean.musicName+"======歌手名："+playBean.artist+ "musicId："+bean.getMusicId()+"");
            //刷新 播放信息
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updataPlayInfo();
                }
            });

        }
    };

    @Override
    protected void updataData() {
        mIvPlay.setSelected(remoteMusicOptionManger.getPlayState());
        sceneAdapter.setData(sceneList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updataPlayInfo();
            }
        });
    }

    @Override
    public void onBackPressed() {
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

    /**
     * Most recent progress dialog, shared by share and scene events. Each *_ING event replaces it,
     * and result events restyle the one currently held.
     */
    private SweetAlertDialog alert;
    /**
     * On each minute tick, RoundActivity opens only when the round delay is above 0, the screen is
     * in front, more than the delay has passed since lastEventRound and at least one screen image
     * exists. Since the delay is compared with a currentTimeMillis difference, it is in
     * milliseconds. For example, a delay of 60000, a resume 90000 ms ago and 2 images open it.
     */
    BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_TIME_TICK.equals(intent.getAction())){
                SettingManager setting = SettingManager.getManager();
                long delay = setting.getRoundDelay();
                long num = setting.countScreenImageList();
                if(delay > 0 && isFont == true){
                    if((System.currentTimeMillis() - lastEventRound) > delay && num > 0){
                        RoundActivity.startActivity(SceneActivity.this);
                    }
                }
            }
        }
    };

    private SocketDialog socketDialog;
    /**
     * Shows the no-host dialog, whose close listener asks LoginManager for a host again. The
     * dialog is kept in socketDialog so INIT_SUCCESS and SHARE_INVALID can dismiss it.
     */
    public void checkNet(){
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
