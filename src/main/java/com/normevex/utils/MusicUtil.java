/*
 * Lists installed apps whose package name is in a fixed allow-list and returns the icon, label and
 * package name of each as PackageBean entries.
 */
package com.normevex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.normevex.hotelpad.ui.bean.PackageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicUtil {

    /**
     * Only the keys matter; lookups use containsKey, so the Boolean values are not consulted.
     */
    private static Map<String,Boolean> allowMusic=new HashMap<>();

    static {
        allowMusic.put("com.netease.cloudmusic", true);
        allowMusic.put("com.kugou.android",true);
        allowMusic.put("com.tencent.qqmusiccar", true);
        allowMusic.put("com.tencent.qqmusic",true);
        allowMusic.put("com.ximalaya.ting.android",true);
    }

    public static List<PackageBean> getAppList(Context mContext){
        List<PackageBean> list=new ArrayList<>();
        PackageManager pm=mContext.getPackageManager();
        // Flag 0 asks for basic package info only; the result order follows the package manager,
        // not the allow-list.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (allowMusic.containsKey(packageInfo.packageName)){
                PackageBean bean=new PackageBean();
                // Icon and label are loaded for each match at once, so the beans need no later
                // package manager calls.
                bean.icon=packageInfo.applicationInfo.loadIcon(pm);
                bean.label=packageInfo.applicationInfo.loadLabel(pm).toString();
                bean.packageName=packageInfo.packageName;
                list.add(bean);
            }
        }
        return list;
    }
}
