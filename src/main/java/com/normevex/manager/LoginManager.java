/*
 * Handles the pad's account session: it hashes credentials and sends a login request, keeps the
 * returned user id, token and type in the private "login" SharedPreferences, and reuses those
 * saved values for later requests. Async results do not come back as return values; each outcome
 * is posted as a LoginEvent or ShareEvent on the BusProvider bus. getHost and initPad read the
 * saved login, so they expect a successful login to have been saved first. getHost passes the
 * parsed host and port to SocketManager and connects. initPad stores valid share info on X2App,
 * which getScreenSaver then reads to fetch screen-saver data for SettingManager.
 */
package com.normevex.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.normevex.constant.InfomationConstace;
import com.normevex.db.LoginTable;
import com.normevex.db.PadShareTable;
import com.normevex.hotelpad.ui.base.X2App;
import com.normevex.net.http.RequestManager;
import com.normevex.net.http.bean.request.host_req;
import com.normevex.net.http.bean.request.login_req;
import com.normevex.net.http.bean.result.host_res;
import com.normevex.net.http.bean.result.login_res;
import com.normevex.net.http.bean.result.screen_saver_data_res;
import com.normevex.net.http.bean.result.share_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.net.http.callback.LoginCallback;
import com.normevex.net.socket.SocketManager;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.LoginEvent;
import com.normevex.ottobus.event.ShareEvent;
import com.normevex.utils.Logger;
import com.normevex.utils.MD5Util;

import retrofit2.Call;
import retrofit2.Response;

public class LoginManager extends BaseManager {

    /**
     * Single shared instance, created lazily by init(); getManager() returns null until init() has
     * run.
     */
    private static LoginManager mIns;
    private Logger logger = Logger.getLogger(LoginManager.class);
    /**
     * Backing store for the session: saveLogin writes the keys "uid", "tk" and "tp", readLoginInfo
     * reads them, and clearLogin wipes the whole file.
     */
    private final SharedPreferences dbLogin = X2App.getApp().getSharedPreferences("login", Context.MODE_PRIVATE);

    public static LoginManager init() {
        if (mIns == null) {
            mIns = new LoginManager();
        }
        return mIns;
    }

    public static LoginManager getManager() {
        return mIns;
    }

    /**
     * Logs in with a user name and password. MD5Util turns the password into a digest, which is
     * sent as the second login code, and the outcome arrives as LoginEvents from httpLogin.
     */
    public void login_User_Pass(String user, String pass) {
        String code = MD5Util.get_XiuXiang_Md5(pass);
        httpLogin(InfomationConstace.LoginType.USER, user, code);
    }

    /**
     * Writes all three fields in one editor and uses commit(). commit() writes synchronously and
     * returns whether the write succeeded, which lets httpLogin choose between SUCCESS and
     * FAIL_DATABASE.
     */
    public boolean saveLogin(LoginTable loginTable) {
        return dbLogin.edit()
                .putString("uid", loginTable.userId)
                .putString("tk", loginTable.token)
                .putInt("tp", loginTable.type)
                .commit();
    }

    /**
     * True only when readLoginInfo finds a non-empty user id, a non-empty token and a type other
     * than -1.
     */
    public boolean isLogin() {
        return readLoginInfo() != null;
    }

    public LoginTable readLoginInfo() {
        LoginTable rst = null;
        String uid = dbLogin.getString("uid", "");
        String tk = dbLogin.getString("tk", "");
        // -1 is the default for a missing type, so a login saved with type -1 reads back as logged
        // out.
        int tp = dbLogin.getInt("tp", -1);
        // A partial record, for example a saved user id with an empty token, yields null rather
        // than a half-filled LoginTable.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(tk) && tp != -1) {
            rst = new LoginTable();
            rst.userId = uid;
            rst.token = tk;
            rst.type = tp;
        }
        return rst;
    }


    /**
     * Removes every key in the login file, not just the three session keys. The socket is told to
     * log out only if the clear was committed.
     */
    public void clearLogin() {
        if (dbLogin.edit().clear().commit()) {
            SocketManager.getManager().logout();
        }
    }


    /**
     * Runs a login and turns each callback outcome into a LoginEvent. A successful response is
     * saved before anything is posted, so listeners that see SUCCESS can read the session back
     * with readLoginInfo.
     */
    public void httpLogin(int loginType, String loginCode1, String loginCode2) {
        login(loginType, loginCode1, loginCode2, new LoginCallback() {
            @Override
            public void onSuccess(login_res body) {
                LoginTable loginTable = new LoginTable();
                loginTable.userId = body.data.useId;
                loginTable.token = body.data.token;
                loginTable.type = body.data.shareType;
                if (saveLogin(loginTable)) {
                    BusProvider.getInstance().post(new LoginEvent(LoginEvent.SUCCESS));
                } else {
                    BusProvider.getInstance().post(new LoginEvent(LoginEvent.FAIL_DATABASE));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // The server's own error code becomes the event type, and its message travels with
                // the event.
                BusProvider.getInstance().post(new LoginEvent(code).setMessage(message));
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
        // LOGINING is posted right after the request is queued, separately from whatever the
        // callbacks post later.
        BusProvider.getInstance().post(new LoginEvent(LoginEvent.LOGINING));
    }

    /**
     * The request carries the app UUID. A body code of 0 goes to onSuccess. Any other code goes to
     * onFailed with the server's code and message. A non-200 status goes to onTimeOut. A transport
     * failure goes to onError.
     */
    public void login(int loginType, String loginCode1, String loginCode2, final LoginCallback callback) {
        final login_req req = new login_req(loginType, loginCode1, loginCode2, X2App.getApp().UUID);
        Call<login_res> call = RequestManager.get().UserInterface().login(req);
        call.enqueue(new Callback<login_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("login#login request" + req.toString());
            }

            @Override
            public void onResponse(Call<login_res> call, Response<login_res> response) {
                super.onResponse(call, response);
                // A non-200 status is logged and ends in onTimeOut.
                if (response.code() != 200) {
                    logger.e("login#init pad failure response:" + response.code());
                    callback.onTimeOut();
                } else if (response.isSuccessful()) {
                    logger.e("login#login response " + response.body().code);
                    // Code 0 is the server's success marker. The whole body is passed on so
                    // httpLogin can read data.useId, token and shareType.
                    if (response.body().code == 0) {
                        callback.onSuccess(response.body());
                    } else {
                        logger.e("login#login response fail " + response.body().code + " " + response.body().message);
                        callback.onFailed(response.body().code, response.body().message);
                    }
                } else {
                    callback.onTimeOut();
                }
            }

            @Override
            public void onFailure(Call<login_res> call, Throwable t) {
                super.onFailure(call, t);
                callback.onError(call);
                logger.e("login#login failure " + t.getMessage());
            }
        });
    }

    /**
     * Asks the server for the socket host of the saved user, sending the app UUID and the saved
     * token. It expects a saved login, because loginInfo is used without a null check. On success
     * the address is set on SocketManager and a connection is started; every failure branch
     * disconnects the socket and posts GET_HOST_FAIL.
     */
    public void getHost() {
        final LoginTable loginInfo = readLoginInfo();
        Call<host_res> call = RequestManager.get().UserInterface().getHost(loginInfo.userId,
                new host_req(X2App.getApp().UUID, loginInfo.token));
        call.enqueue(new Callback<host_res>() {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.e("login#getHost request userId:" + loginInfo.userId);
            }

            @Override
            public void onResponse(Call<host_res> call, Response<host_res> response) {
                super.onResponse(call, response);
                if (response.code() != 200) {
                    logger.e("login#init pad failure response:" + response.code());
                    SocketManager.getManager().disConnect(new Exception("Socket主机ip端口获取失败！"));
                    BusProvider.getInstance().post(new LoginEvent(LoginEvent.GET_HOST_FAIL));
                } else if (response.isSuccessful()) {
                    logger.e("login#getHost response " + response.body().data);
                    // Code 10002 is accepted along with 0, and both go on to parse data as
                    // host:port. Any other body code is treated as a failure.
                    if (response.body().code == 10002 | response.body().code == 0) {
                        // IP地址解析规则，如（203.0.113.21:9999）
                        String[] strings = response.body().data.split(":");
                        // A value with no colon, or with more than one colon, gives a length other
                        // than 2 and is skipped without posting any event.
                        if (strings.length == 2) {
                            // 主机IP解析成功！
                            BusProvider.getInstance().post(new LoginEvent(LoginEvent.GET_TOKEN_SUCCESS));

                            // The literal string "null" in either part is also rejected. In that
                            // case GET_TOKEN_SUCCESS has already been posted, but no address is
                            // set and no connection is made.
                            if (!(strings[0] == null | strings[1] == null | "null".equals(strings[0]) | "null".equals(strings[1]))) {
                                // readLoginInfo is read again here, so the socket gets the saved
                                // session along with the address.
                                SocketManager.getManager().setAddress(strings[0], Integer.parseInt(strings[1]), readLoginInfo());
                                logger.e("login#set socket address:port" + SocketManager.getManager().getAddress());
                                SocketManager.getManager().connect();
                            }
                        }
                    } else {
                        SocketManager.getManager().disConnect(new Exception("Socket主机ip端口获取失败！"));
                        BusProvider.getInstance().post(new LoginEvent(LoginEvent.GET_HOST_FAIL));
                    }
                } else {
                    logger.e("login#getHost response " + response.body().code + " " + response.body().message);
                    SocketManager.getManager().disConnect(new Exception("Socket主机ip端口获取失败！"));
                    BusProvider.getInstance().post(new LoginEvent(LoginEvent.GET_HOST_FAIL));
                }
            }

            @Override
            public void onFailure(Call<host_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("login#getHost failure " + t.getMessage());
                SocketManager.getManager().disConnect(new Exception("Socket主机ip端口获取失败！"));
                BusProvider.getInstance().post(new LoginEvent(LoginEvent.GET_HOST_FAIL));
            }
        });
    }


    /**
     * Fetches the pad's share record for the saved user and the given share type. INIT_ING is
     * posted when the request starts, and the outcome is INIT_SUCCESS, SHARE_INVALID or INIT_FAIL.
     */
    public void initPad(final int shareType) {
        final LoginTable loginInfo = readLoginInfo();
        Call<share_res> call = RequestManager.get().UserInterface().initPad(loginInfo.userId, shareType);
        call.enqueue(new Callback<share_res>() {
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
                    logger.e("login#init pad failure response:" + response.code());
                    BusProvider.getInstance().post(new ShareEvent(ShareEvent.INIT_FAIL));
                } else {
                    if (response.isSuccessful()) {
                        logger.e("login#init pad response " + response.body().code);
                        if (response.body().code == 0) {
                            PadShareTable padShareTable = response.body().data;
                            // 检查读取到的共享信息
                            if (padShareTable == null
                                    || padShareTable.status != 1
                                    || padShareTable.endTime <= System.currentTimeMillis() / 1000) {
                                // 未生效或已过期或共享ID无效
                                BusProvider.getInstance().post(new ShareEvent(ShareEvent.SHARE_INVALID));
                            } else {
                                // 共享状态有效
                                X2App.getApp().setShareInfo(padShareTable);
                                // 共享获取到，初始化成功
                                BusProvider.getInstance().post(new ShareEvent(ShareEvent.INIT_SUCCESS));
                            }
                            // Returning here keeps a code-0 reply out of the INIT_FAIL path below,
                            // whether the share turned out valid or not.
                            return;
                        }
                    }
                    // Reached for any non-zero body code on a 200 response.
                    logger.e("login#init pad response " + response.body().code + " " + response.body().message);
                    BusProvider.getInstance().post(new ShareEvent(ShareEvent.INIT_FAIL));
                }
            }

            @Override
            public void onFailure(Call<share_res> call, Throwable t) {
                super.onFailure(call, t);
                logger.e("login#init pad failure " + t.getMessage());
                BusProvider.getInstance().post(new ShareEvent(ShareEvent.INIT_FAIL));
            }
        });

    }

    /**
     * Does nothing and posts no event when no share info is held, so it needs a successful initPad
     * first. The request uses the share's receiver user id, area id and share id.
     */
    public void getScreenSaver() {
        final PadShareTable info = X2App.getApp().getShareInfo();
        if (info != null) {
            Call<screen_saver_data_res> call = RequestManager.get().ShareInterface().getScreenSaver(info.receiverUserId, info.areaId, info.shareId);
            call.enqueue(new Callback<screen_saver_data_res>() {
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
                        logger.e("login#get screen saver failure response:" + response.code());
                        BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_FAIL));
                    } else {
                        if (response.isSuccessful()) {
                            logger.e("login#get screen saver response " + response.body().code);
                            if (response.body().code == 0) {
                                // SCREEN_SAVER_SUCCESS is posted before SettingManager receives
                                // the data.
                                BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_SUCCESS));
                                // 初始化屏保资源
                                SettingManager.getManager().setScreenSaver(response.body().data);
                                return;
                            }
                        }
                        logger.e("login#get screen saver response " + response.body().code + " " + response.body().message);
                        BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_FAIL));
                    }
                }

                @Override
                public void onFailure(Call<screen_saver_data_res> call, Throwable t) {
                    super.onFailure(call, t);
                    logger.e("login#get screen saver failure " + t.getMessage());
                    BusProvider.getInstance().post(new ShareEvent(ShareEvent.SCREEN_SAVER_FAIL));
                }
            });
        }
    }

}
