/*
 * Wraps one shared Gson instance behind a lazily created singleton and turns JSON into a single
 * object or a typed list.
 */
package com.lordemex.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {

    private static GsonUtil gsonUtil;

    public static GsonUtil getInstance(){
        if (gsonUtil == null){
            gsonUtil = new GsonUtil();
        }
        return gsonUtil;
    }

    Gson gson = new Gson();
    public Object Json2Bean(String json,Class<?> pattern){
        return gson.fromJson(json,pattern);
    }

    /**
     * The elements are read as clazz.
     */
    public <T> List<T> Json2List(String json,Class<T> clazz){
        // getParameterized builds List<clazz> at run time; with a bare List.class Gson would have
        // no element type and would return JSON objects as maps.
        return gson.fromJson(json,TypeToken.getParameterized(List.class,clazz).getType());

    }

}
