/*
 * Reads the device IMEI and the subscriber IMSI from TelephonyManager, each guarded by a
 * READ_PHONE_STATE permission check. When the permission is missing or any exception occurs, both
 * methods log an error and return an empty string, so callers get a string instead of an
 * exception.
 */
package com.normevex.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

public class MobileInfoUtil {
    private static final String TAG = "MobileInfoUtil";

    public static final String getIMEI(Context context){
        try {
            String imei = "";
            //实例化TelephonyManager对象
            TelephonyManager telephonyManager = (TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            //获取IMEI号
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "getIMEI: permission denied,please check <Manifest.permission.READ_PHONE_STATE>" );
            } else {
                // The value from getDeviceId is passed through unchecked, so a null from the
                // platform is not turned into an empty string.
                imei = telephonyManager.getDeviceId();
            }
            return imei;
        } catch (Exception e) {
            // Any runtime failure during the lookup, including a SecurityException, is logged by
            // its message only and becomes an empty string.
            Log.e(TAG, "getIMEI: "+e.getMessage());
            return "";
        }

    }

    public static String getIMSI(Context context) {
        try {
            // Starts empty so that the permission-denied branch returns "" without touching the
            // subscriber ID.
            String imsi = "";
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //getSubscriberId获取手机的IMSI号
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "getIMSI: permission denied,please check <Manifest.permission.READ_PHONE_STATE>");
            } else {
                // Like getIMEI, a null subscriber ID is returned as is rather than mapped to "".
                imsi = telephonyManager.getSubscriberId();
            }
            return imsi;
        }catch (Exception e) {
            Log.e(TAG, "getIMSI: "+e.getMessage());
            return "";
        }
    }

}
