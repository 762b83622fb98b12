/*
 * Manager base class holding a String-keyed map of Retrofit calls and a stack-based method-name
 * lookup.
 */
package com.normevex.manager;

import android.util.ArrayMap;

import retrofit2.Call;

/**
 *  Base manager class
 */
public class BaseManager {

    public ArrayMap<String, Call> callMap = new ArrayMap<>();

    public BaseManager() {

    }

    public String getMethodName() {
        return Thread.currentThread().getStackTrace()[3].getMethodName();
    }
}
