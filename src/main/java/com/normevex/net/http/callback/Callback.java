/*
 * Retrofit callback that can track in-flight calls per key in a shared map, cancelling the call
 * already stored under a key when a new one arrives, so the map holds the latest call for each
 * key. Entries are removed again on response, failure or cancel. Subclasses can override
 * onRequest, which runs first in either constructor.
 */
package com.normevex.net.http.callback;

import android.util.ArrayMap;

import retrofit2.Call;
import retrofit2.Response;

public class Callback<T> implements retrofit2.Callback<T> {

    private boolean useFlag = false;

    private ArrayMap<String, Call> callMap;

    private Call lastCall;

    private String key;

    public Callback() {
        onRequest();
    }

    /**
     * useFlag is still false at this point, so any call stored under className is cancelled and
     * reported through onCancel before the new call takes its place.
     */
    public Callback(ArrayMap<String, Call> callMap, String className, Call<T> call) {
        onRequest();
        this.callMap = callMap;
        key = className;
        lastCall = callMap.get(className);
        if (lastCall != null && !useFlag) {
            callMap.get(className).cancel();
            onCancel(key);
        }
        callMap.put(className, call);
    }

    public void onRequest() {

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Removal happens only while useFlag is false, and setting the flag makes a later onCancel
        // on this callback do nothing.
        if (!useFlag) {
            useFlag = true;
            if (callMap != null)
                callMap.remove(key);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (callMap != null)
            callMap.remove(key);
    }

    public void onCancel(String key) {
        if (!useFlag) {
            useFlag = true;
            if (callMap != null)
                callMap.remove(key);
        }
    }

}
