/*
 * Sends scene requests to the server and reports each outcome on the event bus as a SceneEvent.
 * Each public request method checks login state, and in most cases socket availability, then
 * enqueues an asynchronous Retrofit call. Its callback posts an in-progress event, then either a
 * success event or a failure event together with a toast. A reply counts as success only when the
 * HTTP call succeeds and the body code is 0. A failure whose message is "Canceled" is logged but
 * produces neither a toast nor a failure event. Scene execution is also throttled through the
 * shared lastRunSceneTime field.
 */
package com.lordemex.manager;

import android.text.TextUtils;

import com.lordemex.R;
import com.lordemex.X2App;
import com.lordemex.entity.LoginEntity;
import com.lordemex.entity.PadShareEntity;
import com.lordemex.entity.SceneEntity;
import com.lordemex.net.http.RequestManager;
import com.lordemex.net.http.bean.result.data_object_res;
import com.lordemex.net.http.bean.result.musics_get_res;
import com.lordemex.net.http.bean.result.scene_get_res;
import com.lordemex.net.http.callback.Callback;
import com.lordemex.net.socket.SocketManager;
import com.lordemex.ottobus.BusProvider;
import com.lordemex.ottobus.event.SceneEvent;
import com.lordemex.utils.Logger;
import com.lordemex.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class SceneManager extends BaseManager {

    /**
     * Single shared instance; it stays null until init() runs.
     */
    private static SceneManager mIns;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SceneManager init() {
        if (mIns == null) {
            mIns = new SceneManager();
        }

        return mIns;
    }

    /**
     * Returns null until init() has been called, so callers depend on startup having run init()
     * first.
     */
    public static SceneManager getManager() {
        return mIns;
    }

    private Logger logger = Logger.getLogger(SceneManager.class);

    /**
     * Reports SocketManager.isConnect(), whereas the request methods here gate on isCanUse(), so a
     * true result here does not by itself mean those methods will send anything.
     */
    public boolean verifySocket() {
        return SocketManager.getManager().isConnect();
    }

    /**
     * 获取场景的详细信息
     * @param sceneId   场景的ID
     */
    public void getSceneInfo(String sceneId) {
        // Returns quietly, posting no event, when the socket cannot be used, no user is logged in
        // or no share is loaded, so listeners must not wait for a reply.
        final LoginEntity loginInfo = LoginManager.getManager().readLoginInfo();
        final PadShareEntity shareInfo = X2App.getApp().getShareInfo();
        if (!SocketManager.getManager().isCanUse()) {return;}
        if (shareInfo == null) {return;}
        if (loginInfo == null) {return;}
        if (TextUtils.isEmpty(loginInfo.userId)) {return;}

        // The area comes from the currently loaded share, not from the caller; only the scene ID
        // is supplied by the argument.
        RequestManager.get().SceneInterface().getSceneInfo(loginInfo.userId, shareInfo.areaId, sceneId).enqueue(new Callback<scene_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#刷新场景信息 请求 userId:" + loginInfo.userId + " sceneId:" + sceneId);
                // Listeners get SCENE_INFO_GET_ING before the outcome, so a loading state they
                // show is cleared by either the SUCCESS or the FAIL event, or by neither if the
                // call is canceled.
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_INFO_GET_ING));
            }
            @Override
            public void onResponse(Call<scene_get_res> call, Response<scene_get_res> response) {
                super.onResponse(call, response);
                // Success needs both an HTTP 2xx and a body code of 0; an HTTP 200 whose body code
                // is non-zero falls through to the failure path below.
                if (response.isSuccessful()) {
                    logger.e("场景#刷新场景信息 响应：" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) { //请求成功
                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_INFO_GET_SUCCESS).setSceneInfo(response.body().data));
                        return;
                    }
                }
                logger.e("场景#刷新场景信息 失败:" + response.message());
                // The toast shows the server's "code:message" when HTTP succeeded but the body
                // code was non-zero, and the HTTP status message otherwise.
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code +":"+ response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_INFO_GET_FAIL));
            }
            @Override
            public void onFailure(Call<scene_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("场景#刷新场景信息 错误:" + e.getMessage());
                // A canceled call ends here, so the FAIL event is not posted and listeners keep
                // whatever state the ING event left.
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_INFO_GET_FAIL));
            }
        });
    }

    //修改场景自动化状态
    public void changeSceneStatus(final SceneEntity req) {
        final LoginEntity loginInfo = LoginManager.getManager().readLoginInfo();
        if (!SocketManager.getManager().isCanUse()) {return;}
        if (loginInfo == null) {return;}
        if (TextUtils.isEmpty(loginInfo.userId)) {return;}
        // Unlike getSceneInfo, this path does not require loaded share info; the user, area and
        // scene IDs all come from the login and from req, and req is also sent as the body.
        RequestManager.get().SceneInterface().changeSceneStatu(loginInfo.userId, req.areaId, req.sceneId, req).enqueue(new Callback<scene_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#修改场景状态 请求 userId " + loginInfo.userId + " areaId " + req.areaId);
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_UPDATE_ING));
            }
            @Override
            public void onResponse(Call<scene_get_res> call, Response<scene_get_res> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    logger.e("场景#修改场景状态 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) { //请求成功
                        // The success event carries the request object and its executeStatus
                        // rather than data from the response, so listeners see the state the
                        // client asked for.
                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_UPDATE_SUCCESS).setIsYun(req.executeStatus).setSceneInfo(req));
                        return;
                    }
                }
                logger.e("场景#修改场景状态 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code +":"+ response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_UPDATE_FAIL));
            }
            @Override
            public void onFailure(Call<scene_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("场景#修改场景状态 错误:" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_UPDATE_FAIL));
            }
        });
    }

    /**
     * Time of the last accepted or rejected runScene tap, in epoch milliseconds; 0 lets the first
     * call through.
     */
    long lastRunSceneTime = 0;

    /**
     * 执行场景
     * @param req   场景信息对象，必须有下面字段 areaId sceneId sceneType
     * @param isStop 执行任务的状态 是否暂停
     */
    public void runScene(final SceneEntity req, boolean isStop) {
        //执行场景防抖<500毫秒
        if (System.currentTimeMillis() - lastRunSceneTime < 500) {
            // Every rejected tap moves the window forward. Taps at 0, 300 and 700 ms leave only
            // the first running, because 700 is within 500 ms of 300; a tap at 1300 runs again.
            lastRunSceneTime = System.currentTimeMillis();
            ToastUtil.getManager().showShort(X2App.getApp().getResources().getString(R.string.public_busy));
            return;
        }
        final LoginEntity loginInfo = LoginManager.getManager().readLoginInfo();
        // These early returns leave lastRunSceneTime unchanged, so a retry right after them is not
        // treated as a double tap.
        if (!SocketManager.getManager().isCanUse()) {return;}
        if (loginInfo == null) {return;}
        if (TextUtils.isEmpty(loginInfo.userId)) {return;}
        // executeStatus is written into req itself before sending. Scene type 1 always sends 1;
        // any other type sends 3 when isStop is true and 2 when it is false.
        if (req.sceneType == 1) {
            req.executeStatus = 1;
        } else {
            if (isStop) {
                req.executeStatus = 3;
            } else {
                req.executeStatus = 2;
            }
        }
        RequestManager.get().SceneInterface().runScene(loginInfo.userId, req.areaId, req.sceneId, req.executeStatus).enqueue(new Callback<data_object_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("场景#运行场景 请求 userId " + loginInfo.userId + " areaId " + req.areaId + " sceneId " + req.sceneId);
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_RUN_ING));
            }
            @Override
            public void onResponse(Call<data_object_res> call, Response<data_object_res> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    logger.e("场景#运行场景 响应:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) { //请求成功
                        // Both success and failure events carry req, which now holds the
                        // executeStatus chosen above, so listeners can tell which scene and which
                        // action the result belongs to.
                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_RUN_SUCCESS).setScene(req));
                        return;
                    }
                }
                logger.e("场景#运行场景 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code +":"+ response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_RUN_FAIL).setScene(req));
            }
            @Override
            public void onFailure(Call<data_object_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("场景#运行场景 错误:" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.SCENE_RUN_FAIL).setScene(req));
            }
        });
        // The timestamp is set once the call is enqueued, not when it finishes, so the 500 ms
        // window starts from the tap whatever the server later answers.
        lastRunSceneTime = System.currentTimeMillis();
    }

    /**
     * 获取场景绑定的音乐
     */
    public void getBindingSceneMusic(String sceneId, final String shareId) {
        // The login entity and share info only decide whether the call is made. The request itself
        // uses the sceneId and shareId passed in.
        final LoginEntity entity = LoginManager.getManager().readLoginInfo();
        final PadShareEntity shareInfo = X2App.getApp().getShareInfo();
        if (entity == null) {return;}
        if (shareInfo == null) {return;}
        if (TextUtils.isEmpty(entity.userId)) {return;}
        // No socket check is made here, unlike the other request methods, so this call goes out
        // even when isCanUse() would be false.
        RequestManager.get().SceneInterface().getBindingMusic(sceneId, shareId).enqueue(new Callback<musics_get_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("设备#获取场景已绑定音乐 请求");
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.GET_BINDING_MUSIC_LIST_ING));
            }

            @Override
            public void onResponse(Call<musics_get_res> call, Response<musics_get_res> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    logger.e("设备#获取场景已绑定音乐 响应:" + response.body().code+"-"+response.body().message);
                    if (response.body().code == 0) {    //请求成功
                        BusProvider.getInstance().post(new SceneEvent(SceneEvent.GET_BINDING_MUSIC_LIST_SUCCESS).setMusicList(response.body().data));
                        return;
                    }
                }
                logger.e("设备#获取场景已绑定音乐 失败:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code +":"+ response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.GET_BINDING_MUSIC_LIST_FAIL));
            }

            @Override
            public void onFailure(Call<musics_get_res> call, Throwable e) {
                super.onFailure(call, e);
                logger.e("设备#获取场景已绑定音乐 错误:" + e.getMessage());
                if ("Canceled".equals(e.getMessage())) {
                    return;
                }
                ToastUtil.getManager().showLong(e.getMessage());
                BusProvider.getInstance().post(new SceneEvent(SceneEvent.GET_BINDING_MUSIC_LIST_FAIL));
            }
        });
    }

}
