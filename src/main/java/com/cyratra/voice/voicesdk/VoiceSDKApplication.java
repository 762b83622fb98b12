/*
 * Application subclass whose onCreate only calls the superclass and adds no setup.
 */
package com.cyratra.voice.voicesdk;

import android.app.Application;

/**
 *
 * @Descrption: VoiceSDKApplication
 */
public class VoiceSDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
