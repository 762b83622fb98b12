/*
 * Handles account login and the follow-up requests that bring the device online. login() sends the
 * credentials, and httpLogin turns each outcome into a LoginEvent on the bus after saving the
 * returned user id, token and type to the private "login" SharedPreferences. getHost and initPad
 * read those values back through readLoginInfo, so a login must have been saved first. getHost
 * gives the returned address to SocketManager and connects, while initPad stores valid share info
 * on the app object, which getScreenSaver then needs. Every request reports progress and results
 * as LoginEvent or ShareEvent posts, often with a toast.
 */
package com.lordemex.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lordemex.X2App;
import com.lordemex.entity.LoginEntity;
import com.lordemex.entity.PadShareEntity;
import com.lordemex.net.http.RequestManager;
import com.lordemex.net.http.bean.request.host_req;
import com.lordemex.net.http.bean.request.login_req;
import com.lordemex.net.http.bean.result.host_res;
import com.lordemex.net.http.bean.result.login_res;
import com.lordemex.net.http.bean.result.screen_saver_data_res;
import com.lordemex.net.http.bean.result.share_res;
import com.lordemex.net.http.callback.Callback;
import com.lordemex.net.http.callback.LoginCallback;
import com.lordemex.net.socket.SocketManager;
import com.lordemex.ottobus.BusProvider;
import com.lordemex.ottobus.event.LoginEvent;
import com.lordemex.ottobus.event.ShareEvent;
import com.lordemex.utils.Logger;
import com.lordemex.utils.MD5Util;
import com.lordemex.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class LoginManager extends BaseManager {
    private Logger logger = Logger.getLogger(LoginManager.class);
    private final SharedPreferences dbLogin;
    /**
     * Single shared instance, created lazily by init(); getManager() returns null until init() has
     * run once.
     */
    private static LoginManager mIns;

    public static LoginManager init() {
        if (null == mIns) {
            mIns = new LoginManager();
        }
        return mIns;
    }

    public static LoginManager getManager() {
        return mIns;
    }

    public LoginManager() {
        // All saved login state lives in this one preferences file, which is why clearLogin can
        // wipe it whole with clear().
        dbLogin = X2App.getApp().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * 登录
     */
    public void login_User_Pass(String account, String pass) {
        // The password is hashed here, so httpLogin and login always receive the hashed form; type
        // 0 is the login type used for account and password.
        final String new_md5pass = MD5Util.get_XiuXiang_Md5(pass);
        httpLogin(0, account, new_md5pass);
    }


    /**
     * 保存身份信息
     */
    public boolean saveLogin(LoginEntity entity) {
        // commit() writes synchronously and returns whether the write succeeded, which httpLogin
        // uses to choose between SUCCESS and FAIL_DATABASE.
        return dbLogin.edit().putString("uid", entity.userId).putString("tk", entity.token)
                .putInt("tp", entity.type).commit();
    }

    public boolean isLogin() {
        // Logged in means all three saved values are present and valid, as checked in
        // readLoginInfo; a half-written record counts as logged out.
        return null != readLoginInfo();
    }

    /**
     * 读取身份信息
     */
    public LoginEntity readLoginInfo() {
        String userId = dbLogin.getString("uid", "");
        String token = dbLogin.getString("tk", "");
        // -1 is the "missing" marker for the type, so a stored type of 0 is still accepted as
        // valid.
        int type = dbLogin.getInt("tp", -1);
        LoginEntity entity = null;
        // Returns null unless user id and token are non-empty and a type was stored; for example,
        // uid "u1", an empty token and type 0 gives null.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && type != -1) {
            entity = new LoginEntity();
            entity.userId = userId;
            entity.token = token;
            entity.type = type;
        }

        return entity;
    }

    public void clearLogin() {
        // SocketManager.logout runs only when the clear actually committed, so a failed clear
        // leaves the socket alone.
        if (dbLogin.edit().clear().commit()) {
            SocketManager.getManager().logout();
        }
    }

    /**
     * 登录通用方法
     *
     * @param type     登录类型
     * @param strName  用户名
     * @param password md5(password)加密后的密码
     */
    public void httpLogin(int type, String strName, String password) {
        // The result arrives through the callback later; each branch below maps one outcome of
        // login() to a LoginEvent code.
        login(type, strName, password, new LoginCallback() {
            @Override
            public void onSuccess(login_res result) {
                LoginEntity entity = new LoginEntity();
                entity.userId = result.data.useId;
                entity.token = result.data.token;
                entity.type = result.data.shareType;
                // The saved record is what isLogin, getHost and initPad read later, so a failed
                // save is reported as FAIL_DATABASE instead of SUCCESS.
                boolean success = saveLogin(entity);
                if (success) {
                    BusProvider.getInstance().post(new LoginEvent(LoginEvent.SUCCESS));
                } else {
                    BusProvider.getInstance().post(new LoginEvent(LoginEvent.FAIL_DATABASE));
                }
            }

            @Override
            public void onFailed(int errCode, String message) {
                // Carries either the HTTP status or the server's own code, depending on which
                // check in login() failed, along with its message.
                BusProvider.getInstance().post(new LoginEvent(errCode).setMessage(message));
            }

            @Override
            public void onTimeOut() {
                BusProvider.getInstance().post(new LoginEvent(LoginEvent.FAIL_TIMEOUT));
            }

            @Override
            public void onError(Call call) {
                BusProvider.getInstance().post(new LoginEvent(LoginEvent.FAIL_ERROR));
            }
        });
        // Posted after the request has been enqueued, so listeners see LOGINING once login()
        // returns.
        BusProvider.getInstance()
                .post(new LoginEvent(LoginEvent.LOGINING));

    }


    /**
     * 登陆
     */
    public void login(final int type, final String strName, String password, final LoginCallback callback) {
        // The device UUID from the app object goes into every login request alongside name, hashed
        // password and type.
        final login_req req = new login_req(type, strName, password, X2App.getApp().getUUID());

        RequestManager.get().UserInterface().login(req).enqueue(new Callback<login_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("login#login request" + req.toString());
            }

            @Override
            public void onResponse(Call<login_res> call, Response<login_res> response) {
                super.onResponse(call, response);
                // A non-200 status logs, shows a toast and goes to onFailed with the HTTP status.
                if (response.code() != 200) {
                    logger.e("login#init pad failure response:" + response.code() + "-" + response.message());
                    callback.onFailed(response.code(), response.message());
                    ToastUtil.getManager().showLong(response.code() + ":" + response.message());
                    return;
                }
                // Past the 200 check the response counts as successful; the body's own code then
                // decides: 0 is success, any other value goes to onFailed with that code and
                // message.
                if (response.isSuccessful()) {
                    logger.e("login#login response:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        callback.onSuccess(response.body());
                    } else {
                        logger.e("login#login response fail:" + response.body().code + " " + response.body().message);
                        callback.onFailed(response.body().code, response.body().message);
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                    }
                } else {
                    logger.e("login#login response fail:" + response.message());
                    // Any unsuccessful response reaching this branch is reported to the caller as
                    // a timeout.
                    callback.onTimeOut();
                    ToastUtil.getManager().showLong(response.message());
                }
            }

            @Override
            public void onFailure(Call<login_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("login#login failure:" + t.getMessage());
                // A call whose failure message is "Canceled" returns quietly with no toast and no
                // callback, so no outcome event follows LOGINING.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                callback.onError(call);
            }
        });
    }

    /**
     * 获取socket的ip和端口
     */
    public void getHost( final boolean isManual) {
        // Needs a saved login; the user id goes into the request and the token, with the device
        // UUID, into the request body.
        final LoginEntity loginInfo = readLoginInfo();
        RequestManager.get().UserInterface().getHost(loginInfo.userId, new host_req(X2App.getApp().getUUID(),
                loginInfo.token)).enqueue(new Callback<host_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("login#getHost request userId:" + loginInfo.userId);
                // Only a manual request posts GET_HOST_ING, so background calls don't show
                // progress.
                if (isManual) {
                    BusProvider.getInstance().post(new LoginEvent(LoginEvent.GET_HOST_ING));
                }
            }

            @Override
            public void onResponse(Call<host_res> call, Response<host_res> response) {
                super.onResponse(call, response);
                // A non-200 status only shows a toast and returns, without disconnecting the
                // socket or posting GET_HOST_FAIL.
                if (response.code() != 200) {
                    logger.e("login#init pad failure response:" + response.code() + ":" + response.message());
                    ToastUtil.getManager().showLong(response.code() + ":" + response.message());
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("login#getHost response:" + response.body().data);
                    // Server codes 0 and 10002 are both taken as success, and both expect data in
                    // "ip:port" form.
                    final boolean success = response.body().code == 0 ||
                            response.body().code == 10002;
                    if (success) {
                        String[] IpAndPort = response.body().data.split(":");
                        // "host:8080" splits into two parts and goes on; "host" with no colon, or
                        // "a:b:c", gives another length and falls through to the failure path
                        // below.
                        if (IpAndPort.length == 2) {
                            // A literal "null" text for either part is rejected with a toast and
                            // an early return, without the disconnect or GET_HOST_FAIL of the path
                            // below.
                            if (IpAndPort[0] == null | IpAndPort[1] == null | "null".equals(IpAndPort[0]) | "null".equals(IpAndPort[1])) {
                                ToastUtil.getManager().showLong("error ip:" + IpAndPort[0] + ",port:" + IpAndPort[1]);
                                return;
                            }
                            BusProvider.getInstance().post(new LoginEvent(LoginEvent.GET_TOKEN_SUCCESS));
                            // The address is set before connect() so the connection uses the new
                            // host and port together with the current saved login.
                            SocketManager.getManager().setAddress(IpAndPort[0], Integer.parseInt(IpAndPort[1]), readLoginInfo());
                            SocketManager.getManager().connect();
                            return;
                        }
                    }
                }
                // Reached for any non-zero, non-10002 code or data that does not split into
                // exactly two parts; it disconnects the socket and posts GET_HOST_FAIL.
                logger.e("login#getHost response fail:" + response.message());
                if (response.isSuccessful()) {
                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                } else {
                    ToastUtil.getManager().showLong(response.message());
                }
                SocketManager.getManager().disConnect(new Exception("Socket主机ip端口获取失败！"));
                BusProvider.getInstance().post(new LoginEvent(LoginEvent.GET_HOST_FAIL));
            }

            @Override
            public void onFailure(Call<host_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("login#getHost failure " + t.getMessage());
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                // Transport failures, other than a cancel, end the same way as a bad response:
                // socket disconnected and GET_HOST_FAIL posted.
                SocketManager.getManager().disConnect(new Exception("Socket主机ip端口获取失败！"));
                BusProvider.getInstance().post(new LoginEvent(LoginEvent.GET_HOST_FAIL));
            }
        });
    }

    /**
     * 初始化pad
     */
    public void initPad(int type) {
        // Needs a saved login; only the user id and the given type go into the request.
        final LoginEntity loginInfo = readLoginInfo();
        RequestManager.get().UserInterface().initPad(loginInfo.userId, type).enqueue(new Callback<share_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("login#init pad request userId:" + loginInfo.userId);
                BusProvider.getInstance().post(new ShareEvent(ShareEvent.INIT_ING));
            }

            @Override
            public void onResponse(Call<share_res> call, Response<share_res> response) {
                super.onResponse(call, response);
                if (response.code() != 200) {
                    logger.e("login#init pad failure response:" + response.code() + "-" + response.message());
                    ToastUtil.getManager().showLong(response.code() + ":" + response.message());
                    BusProvider.getInstance().post(new ShareEvent(ShareEvent.INIT_FAIL));
                    return;
                }
                if (response.isSuccessful()) {
                    logger.e("login#init pad response:" + response.body().code + "-" + response.body().message);
                    if (response.body().code == 0) {
                        final PadShareEntity shareInfo = response.body().data;
                        // endTime is compared in seconds, so the millisecond clock is divided by
                        // 1000; for example, with endTime 1000 a clock of 999500 ms gives 999 and
                        // the share is valid, while 1000000 ms gives 1000 and it is not.
                        final boolean shareValid = shareInfo != null && shareInfo.status == 1 &&
                                shareInfo.endTime > (System.currentTimeMillis() / 1000L);
                        if (shareValid) {
                            // The stored share info is what getScreenSaver reads, so
                            // getScreenSaver does nothing until a valid share has been stored
                            // here.
                            X2App.getApp().setShareInfo(shareInfo);
                            BusProvider.getInstance().post(new ShareEvent(ShareEvent.INIT_SUCCESS));
                        } else {
                            // A 0 code with missing, inactive or expired share data is reported as
                            // SHARE_INVALID rather than INIT_FAIL, and the stored share info is
                            // left unchanged.
                            BusProvider.getInstance().post(new ShareEvent(ShareEvent.SHARE_INVALID));
                        }
                    } else {
                        logger.e("login#init pad fail:" + response.message());
                        if (response.isSuccessful()) {
                            ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                        } else {
                            ToastUtil.getManager().showLong(response.message());
                        }
                        BusProvider.getInstance().post(new ShareEvent(ShareEvent.INIT_FAIL));
                    }
                } else {
                    logger.e("login#init pad fail:" + response.message());
                    if (response.isSuccessful()) {
                        ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                    } else {
                        ToastUtil.getManager().showLong(response.message());
                    }
                    BusProvider.getInstance().post(new ShareEvent(ShareEvent.INIT_FAIL));
                }
            }

            @Override
            public void onFailure(Call<share_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("login#init pad failure:" + t.getMessage());
                // As with the other requests, a cancelled call posts no event, so INIT_ING is not
                // followed by a result event.
                if ("Canceled".equals(t.getMessage())) return;
                ToastUtil.getManager().showLong(t.getMessage());
                BusProvider.getInstance().post(new ShareEvent(ShareEvent.INIT_FAIL));
            }
        });
    }

    /**
     * 获取屏保
     */
    public void getScreenSaver() {
        final PadShareEntity info = X2App.getApp().getShareInfo();
        // Without share info from initPad there is no receiver, area or share id to ask with, so
        // the call is skipped with no event.
        if (info == null) {
            return;
        }
        RequestManager.get().ShareInterface().getScreenSaver(info.receiverUserId, info.areaId, info.shareId)
                .enqueue(new Callback<screen_saver_data_res>() {
                    @Override
                    public void onRequest() {
                        super.onRequest();
                        logger.e("login#get screen saver request shareId:" + info.shareId);
                        BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_ING));
                    }

                    @Override
                    public void onResponse(Call<screen_saver_data_res> call, Response<screen_saver_data_res> response) {
                        super.onResponse(call, response);
                        if (response.code() != 200) {
                            logger.e("login#get screen saver failure response:" + response.code() + "-" + response.message());
                            ToastUtil.getManager().showLong(response.code() + ":" + response.message());
                            BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_FAIL));
                            return;
                        }
                        if (response.isSuccessful()) {
                            logger.e("login#get screen saver response:" + response.body().code + "-" + response.body().message);
                            if (response.body().code == 0) {
                                // The success event is posted before SettingManager receives the
                                // new screen saver data.
                                BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_SUCCESS));
                                SettingManager.getManager().setScreenSaver(response.body().data);
                            } else if (response.body().code == 300102) {
                                // 未设置屏保
                                BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_SUCCESS));
                                // Code 300102 is treated as success with no screen saver, so the
                                // stored setting is cleared rather than kept.
                                SettingManager.getManager().setScreenSaver(null);
                            } else {
                                logger.e("login#get screen saver response fail:" + response.message());
                                if (response.isSuccessful()) {
                                    ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                                } else {
                                    ToastUtil.getManager().showLong(response.message());
                                }
                                BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_FAIL));
                            }
                        } else {
                            logger.e("login#get screen saver response fail:" + response.message());
                            if (response.isSuccessful()) {
                                ToastUtil.getManager().showLong(response.body().code + ":" + response.body().message);
                            } else {
                                ToastUtil.getManager().showLong(response.message());
                            }
                            BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_FAIL));
                        }
                    }

                    @Override
                    public void onFailure(Call<screen_saver_data_res> call, Throwable t) {
                        super.onFailure(call, t);
                        logger.e("login#get screen saver failure " + t.getMessage());
                        // Cancelled calls end silently; other failures toast and post
                        // SCREEN_SAVER_FAIL.
                        if ("Canceled".equals(t.getMessage())) return;
                        ToastUtil.getManager().showLong(t.getMessage());
                        BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_FAIL));
                    }
                });
    }
}
