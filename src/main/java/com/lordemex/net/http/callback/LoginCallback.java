/*
 * Login listener with separate paths for success, server failure code, call error and timeout.
 */
package com.lordemex.net.http.callback;

import com.lordemex.net.http.bean.result.login_res;

import retrofit2.Call;

public interface LoginCallback {
    void onSuccess(login_res response);

    void onFailed(int code, String msg);

    void onError(Call call);

    void onTimeOut();
}
