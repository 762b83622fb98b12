/*
 * Reads the device IMEI and subscriber IMSI from TelephonyManager. Each method first checks the
 * READ_PHONE_STATE permission and, when it is missing, logs instead of querying. Any exception is
 * logged too, and in both cases the caller gets an empty string.
 */
package com.lordemex.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

public class MobileInfoUtil {

    private static final String TAG = "MobileInfoUtil";

    /**
     * 获得IMEI
     *
     * @param context context
     * @return IMEI
     */
    public static final String getIMEI(Context context) {
        // Stays empty when the permission is missing or an exception is thrown; a null from
        // getDeviceId is returned unchanged.
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "getIMEI: permission denied,please check <Manifest.permission.READ_PHONE_STATE>");
            } else {
                result = tm.getDeviceId();
            }
        } catch (Exception e) {
            Log.e(TAG, "getIMEI: " + e.getMessage());
        }
        return result;
    }

    /**
     * 获得IMSI
     *
     * @param context context
     * @return IMSI
     */
    public static String getIMSI(Context context) {
        // Same rules as getIMEI, but the value comes from getSubscriberId.
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "getIMSI: permission denied,please check <Manifest.permission.READ_PHONE_STATE>");
            } else {
                result = tm.getSubscriberId();
            }
        } catch (Exception e) {
            Log.e(TAG, "getIMSI: " + e.getMessage());
        }
        return result;
    }
}
