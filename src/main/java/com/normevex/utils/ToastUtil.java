/*
 * Shows short or long toasts through a process-wide instance that initManager must create before
 * getManager is used; until then getManager returns null.
 */
package com.normevex.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    private static ToastUtil sToast;
    private final Context mContext;

    public ToastUtil(Context context) {
        mContext = context;
    }

    public static ToastUtil initManager(Context context) {
        // Each call replaces the shared instance, so the context from the most recent call is
        // used.
        sToast=new ToastUtil(context);
        return sToast;
    }

    public static ToastUtil getManager() {
        return sToast;
    }

    /**
     * 短时间显示Toast
     *
     * @param message 要显示的字符串
     */
    public void showShort(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间显示Toast
     *
     * @param message 要显示的字符串
     */
    public void showLong(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

}
