/*
 * Receives a service Result; ResultBroadcaster implements it by broadcasting an intent for each
 * known service.
 */
package com.cyratra.voice.voicesdk.callback;

import com.cyratra.voice.voicesdk.bean.Result;

public interface ResultCallback {

    void onServiceResult(Result result);
}
