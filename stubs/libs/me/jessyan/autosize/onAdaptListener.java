// Stand-in for the AndroidAutoSize library (me.jessyan.autosize): screen density adaptation with only the members this app calls.
package me.jessyan.autosize;

import android.app.Activity;

/**
 * Told before and after an Activity's density is adapted; target is the adapted object (the
 * Activity itself).
 */
public interface onAdaptListener {

    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
