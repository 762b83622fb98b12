/*
 * Base class for the managers: it provides a String-keyed map of Retrofit calls and a stack-based
 * lookup of a method name.
 */
package com.lordemex.manager;

import android.util.ArrayMap;

import retrofit2.Call;

public class BaseManager {
    public ArrayMap<String, Call> callMap = new ArrayMap<>();

    /**
     * Returns the method name at index 3 of the current stack trace, so the result depends on how
     * many frames lie between the caller and this method.
     */
    public String getMethodName() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        return stackTraceElements[3].getMethodName();
    }
}
