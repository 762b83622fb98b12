/*
 * Holds one Context in a static instance so toasts can be shown from anywhere: initManager creates
 * or replaces that instance, and getManager returns it, or null until initManager has run.
 */
package com.lordemex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    @SuppressLint("StaticFieldLeak")
    private static ToastUtil sToast;
    /**
     * Both show methods use this context, and it stays referenced for as long as the static
     * instance lives.
     */
    private final Context mContext;

    public ToastUtil(Context context) {
        mContext = context;
    }

    public static ToastUtil initManager(Context context) {
        sToast = new ToastUtil(context);
        return sToast;
    }

    public static ToastUtil getManager() {
        return sToast;
    }

    public void showShort(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public void showLong(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }
}
