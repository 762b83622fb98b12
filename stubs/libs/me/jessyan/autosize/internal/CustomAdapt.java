// Stand-in for the AndroidAutoSize library (me.jessyan.autosize): screen density adaptation with only the members this app calls.
package me.jessyan.autosize.internal;

/**
 * Implemented by an Activity that gives its own design size: the screen's width
 * (isBaseOnWidth true) or height (false) is made to measure getSizeInDp() dp.
 */
public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
