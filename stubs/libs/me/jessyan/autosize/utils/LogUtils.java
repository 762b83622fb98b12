// Stand-in for the AndroidAutoSize library (me.jessyan.autosize): screen density adaptation with only the members this app calls.
package me.jessyan.autosize.utils;

import android.util.Log;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * Debug log that writes only while AutoSizeConfig's log switch is on.
 */
public class LogUtils {

    private static final String TAG = "AndroidAutoSize";

    public static void d(String message) {
        if (AutoSizeConfig.getInstance().isLog()) {
            Log.d(TAG, message);
        }
    }
}
