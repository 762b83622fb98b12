/*
 * Converts JSON text to objects through one shared Gson instance reached by getInstance, either as
 * a single bean of a given class or as a list of typed elements.
 */
package com.normevex.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {

    private static GsonUtil gsonUtil;
    Gson gson=new Gson();

    public static GsonUtil getInstance(){
        if(gsonUtil == null){
            gsonUtil = new GsonUtil();
        }
        return gsonUtil;
    }

    public Object Json2Bean(String json, Class<?> classes){
        return gson.fromJson(json,classes);
    }

    public <T>  List<T> Json2List(String json, Class<T> clazz){
        // The parameterized type carries the element class at runtime, so each element becomes a
        // clazz instance rather than a generic map.
        Type listType = TypeToken.getParameterized(List.class, clazz).getType();

        return gson.fromJson(json,listType);
    }

}
