/*
 * Base Retrofit callback that can drop duplicate requests: calls with the same key in a
 * caller-owned ArrayMap replace one another, and the entry is removed on response, failure or
 * cancel. The onRequest hook runs first in both constructors.
 */
package com.lordemex.net.http.callback;

import android.util.ArrayMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 可以管理的Callback
 * 1 : 若已成功执行回调方法则不会再执行
 * 2 : 会记录当前发出的Call
 * 3 : 同一个参数记录的时候执行后发出的参数会去掉上次的参数并记录自己的参数。
 */
public class Callback<T> implements retrofit2.Callback<T> {

    private boolean useFlag = false;

    private ArrayMap<String, Call> callMap;
    private Call lastCall;
    private String key;

    public Callback(ArrayMap<String, Call> callMap, String key, Call<T> call) {
        onRequest();
        this.callMap = callMap;
        this.key = key;

        // An earlier call still stored under this key is cancelled before the new call takes its
        // place.
        this.lastCall = callMap.get(key);

        if (this.lastCall != null && !useFlag) {
            callMap.get(key).cancel();
            onCancel(this.key);
        }

        callMap.put(key, call);
    }

    public Callback() {
        onRequest();
    }

    public void onRequest() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // useFlag lets the base response handling run only once per callback.
        if (useFlag) return;

        useFlag = true;

        if (callMap != null)
            callMap.remove(key);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (callMap != null) {
            callMap.remove(key);
        }
    }

    public void onCancel(String name) {
        if (useFlag) return;

        useFlag = true;

        if (callMap != null)
            callMap.remove(key);
    }
}
