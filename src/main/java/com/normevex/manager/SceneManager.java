/*
 * Wraps the scene endpoints of the HTTP layer for the logged-in user: reading one scene's info,
 * saving a changed scene, running or stopping a scene, and listing the music bound to a scene.
 * Each request method reads the stored login and does nothing if there is none or its userId is
 * empty. Calls are enqueued asynchronously, and results go out only as SceneEvent posts on the
 * bus: an in-progress event from onRequest, then a success or a fail event. One shared timestamp
 * throttles runScene, and init must create the singleton before getManager returns anything but
 * null.
 */
package com.normevex.manager;

import android.text.TextUtils;

import com.normevex.db.LoginTable;
import com.normevex.db.PadShareTable;
import com.normevex.db.SceneTable;
import com.normevex.hotelpad.ui.base.X2App;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.musics_get_res;
import com.normevex.net.http.bean.result.scene_get_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.net.socket.SocketManager;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.SceneEvent;
import com.normevex.utils.Logger;
import com.normevex.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

import com.normevex.hotelpad.R;

public class SceneManager extends BaseManager {

    private Logger logger = Logger.getLogger(SceneManager.class);

    private static SceneManager mIns;

    /**
     * Lazily creates the single instance, and later calls return the same one; it must run before
     * any getManager call.
     */
    public static SceneManager init() {
        if (mIns == null) {
            mIns = new SceneManager();
        }
        return mIns;
    }

    /**
     * Returns null until init has been called.
     */
    public static SceneManager getManager() {
        return mIns;
    }

    /**
     * Fetches one scene within the area held in the app's share info. The scene data arrives in
     * the SCENE_INFO_GET_SUCCESS event, and an HTTP or transport failure ends in
     * SCENE_INFO_GET_FAIL.
     */
    public void getSceneInfo(final String sceneId) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        PadShareTable shareInfo = X2App.getApp().getShareInfo();
        // Without a logged-in user no request is made and no event is posted, so listeners waiting
        // on a result get nothing.
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.userId)) {
            Call<scene_get_res> call = RequestManager.get().SceneInterface().getSceneInfo(loginInfo.userId, shareInfo.areaId, sceneId);
            call.enqueue(new Callback<scene_get_res>() {
                @Override
                public void onRequest() {
                    super.onRequest();
                    logger.e("场景#刷新场景信息 请求 userId:" + loginInfo.userId + " sceneId:"+sceneId);
                    BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_INFO_GET_ING));
                }

                @Override
                public void onResponse(Call<scene_get_res> call, Response<scene_get_res> response) {
                    super.onResponse(call, response);
                    // Success needs both an HTTP 2xx status and a body code of 0. Any other
                    // outcome shows the server message, if a body came, as a toast.
                    if (response.isSuccessful() && response.body().code == 0 ) {
                        logger.e("场景#刷新场景信息 响应 0");
                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_INFO_GET_SUCCESS).setSceneInfo(response.body().data));
                    } else {
                        logger.e("场景#刷新场景信息 失败");
                        if(response.body() != null)
                            ToastUtil.getManager().showShort(response.body().message);
                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_INFO_GET_FAIL));
                    }
                }

                @Override
                public void onFailure(Call<scene_get_res> call, Throwable t) {
                    super.onFailure(call, t);
                    logger.e("场景#刷新场景信息 错误 " + t.getMessage());
                    t.printStackTrace();
                    BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_INFO_GET_FAIL));
                }
            });
        }
    }

    /**
     * Sends the whole scene object as the request body, addressed by its own areaId and sceneId.
     * On success the event carries the req object that was sent, with its executeStatus passed to
     * setIsYun, rather than data returned by the server.
     */
    public void changeSceneStatus(final SceneTable req) {
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.userId)) {
            Call<scene_get_res> call = RequestManager.get().SceneInterface().changeSceneStatu(loginInfo.userId,req.areaId,req.sceneId,req);
            call.enqueue(new Callback<scene_get_res>() {
                @Override
                public void onRequest() {
                    super.onRequest();
                    logger.e("场景#修改场景状态 请求 userId "+loginInfo.userId+" areaId "+req.areaId);
                    BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_UPDATE_ING));
                }

                @Override
                public void onResponse(Call<scene_get_res> call, Response<scene_get_res> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful() && response.body().code == 0 ) {
                        logger.e("场景#修改场景状态 响应 areaId " + response.body().data);
                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_UPDATE_SUCCESS).setIsYun(req.executeStatus).setSceneInfo(req));
                    } else {
                        // The message is logged as null when no body came, so the log line itself
                        // never reads a missing body.
                        logger.e("场景#修改场景状态 失败 "+ (response.body() != null ? response.body().message : null));
                        if(response.body() != null)
                            ToastUtil.getManager().showShort(response.body().message);
                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_UPDATE_FAIL));
                    }
                }

                @Override
                public void onFailure(Call<scene_get_res> call, Throwable t) {
                    super.onFailure(call, t);
                    logger.e("场景#修改场景状态 错误" + t.getMessage());
                    t.printStackTrace();
                    BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_UPDATE_FAIL));
                }
            });
        }
    }

    /**
     * Set when a run is enqueued and also when a call is refused as too soon; starting at 0 lets
     * the first call pass.
     */
    long lastRunSceneTime = 0;

    /**
     * Runs or stops a scene by sending only an executeStatus code, which is also written into req
     * so the events posted later carry it.
     */
    public void runScene(final SceneTable req, final boolean isOpen) {
        // A call less than 500 ms after the stored time is refused with a busy toast. Because a
        // refusal also resets the time, steady tapping keeps being refused: of calls at 0, 300 and
        // 700 ms only the first runs, since 700 is just 400 after 300.
        if(System.currentTimeMillis() - lastRunSceneTime < 500){
            lastRunSceneTime = System.currentTimeMillis();
            ToastUtil.getManager().showShort(X2App.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.userId)) {
            // sceneType 1 gets status 1 whatever isOpen says; any other type gets 3 when opening
            // and 2 when not.
            if(req.sceneType == 1){
                req.executeStatus = 1;
            }else {
                if (isOpen) {
                    req.executeStatus = 3;
                }else{
                    req.executeStatus = 2;
                }
            }
            // Both the success and the fail events carry req, so listeners can tell which scene
            // the result belongs to.
            Call<data_object_res> call = RequestManager.get().SceneInterface().runScene(loginInfo.userId,req.areaId,req.sceneId,req.executeStatus);
            call.enqueue(new Callback<data_object_res>() {
                @Override
                public void onRequest() {
                    super.onRequest();
                    logger.e("场景#运行场景 请求 userId "+loginInfo.userId +" areaId "+req.areaId+" sceneId "+req.sceneId);
                    BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_RUN_ING));
                }

                @Override
                public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful() && response.body().code == 0 ) {
                        logger.e("场景#运行场景 响应 "+response.body().code );
                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_RUN_SUCCESS).setScene(req));
                    } else {
                        logger.e("场景#运行场景 失败 "+ (response.body() != null ? response.body().message : null));
                        if(response != null && response.body() != null)
                            ToastUtil.getManager().showShort(response.body().message);
                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_RUN_FAIL).setScene(req));
                    }
                }

                @Override
                public void onFailure(Call<data_object_res> call, Throwable t) {
                    super.onFailure(call, t);
                    logger.e("场景#运行场景 错误" + t.getMessage());
                    t.printStackTrace();
                    BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_RUN_FAIL).setScene(req));
                }
            });

            // Stamped right after enqueueing rather than on the response, so the 500 ms window
            // counts from the send; with no login the stamp is left unchanged.
            lastRunSceneTime = System.currentTimeMillis();
        }
    }

    /**
     * Share info is only checked for presence here; the request itself is built from sceneId and
     * the shareId argument.
     */
    public void getBindingSceneMusic(final String sceneId, String shareId){
        LoginTable loginInfo = LoginManager.getManager().readLoginInfo();
        PadShareTable shareInfo = X2App.getApp().getShareInfo();
        if(loginInfo != null  && shareInfo != null && !TextUtils.isEmpty(loginInfo.userId)){
            Call<musics_get_res> call = RequestManager.get().SceneInterface().getBindingMusic(sceneId,shareId);
            call.enqueue(new Callback<musics_get_res>() {
                @Override
                public void onRequest() {
                    super.onRequest();
                    logger.e("设备#获取场景已绑定音乐 请求");
                    BusProvider.getInstance().post(new SceneEvent(SceneEvent.GET_BINDING_MUSIC_LIST_ING));
                }

                @Override
                public void onResponse(Call<musics_get_res> call, Response<musics_get_res> response) {
                    super.onResponse(call, response);

                    // Only the HTTP status is checked here, so a 2xx reply counts as a success
                    // whatever its body code, and the body's data list goes into the event as is.
                    if (response.isSuccessful() ) {
                        logger.e("设备#获取场景已绑定音乐 响应 data [" +response.body().data+"]");
                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.GET_BINDING_MUSIC_LIST_SUCCESS).setMusicList(response.body().data));
                    } else {

                        // The failure is logged only when a body came; the fail event is posted
                        // either way.
                        if(response != null && response.body() != null)
                            logger.e("设备#获取场景已绑定音乐 失败 " +
                                    "responseCode["+response.body().code+"] " +
                                    "bodyCode[" +response.body().code+"] " +
                                    "message["+response.body().message+"]");

                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.GET_BINDING_MUSIC_LIST_FAIL));
                    }
                }

                @Override
                public void onFailure(Call<musics_get_res> call, Throwable t) {
                    super.onFailure(call, t);
                    // Transport errors post the same fail event as an HTTP failure, so listeners
                    // cannot tell the two apart.
                    logger.e("设备#获取场景已绑定音乐 错误 " + t.getMessage());
                    BusProvider.getInstance().post(new SceneEvent(SceneEvent.GET_BINDING_MUSIC_LIST_FAIL));
                }
            });
        }
    }

    /**
     * Reports whether the socket connection held by SocketManager is up; no HTTP request is
     * involved.
     */
    public boolean verifySocket(){
        return SocketManager.getManager().isConnect();
    }
}
