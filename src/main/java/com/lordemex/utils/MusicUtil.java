/*
 * Lists installed apps whose package names are in a fixed allow-list and returns each as a
 * PackageBean with its icon, label and package name.
 */
package com.lordemex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lordemex.ui.bean.PackageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicUtil {
    /**
     * Only the keys matter: getAppList tests with containsKey, so the Boolean values are never
     * read.
     */
    private static Map<String,Boolean> allowMusic = new HashMap<>();
    static {
        allowMusic.put("com.netease.cloudmusic",true);//网易
        allowMusic.put("com.kugou.android",true);//酷狗
        allowMusic.put("com.tencent.qqmusiccar",true);//qq
        allowMusic.put("com.tencent.qqmusic",true);
        allowMusic.put("com.ximalaya.ting.android",true);
    }
    public static List<PackageBean> getAppList(Context context){
        List<PackageBean> list = new ArrayList<>();
        PackageManager manager = context.getPackageManager();
        // Flags 0 ask for no extra package details; the filter keeps matching entries in
        // PackageManager's order, so a device with two of the five listed apps yields two beans.
        List<PackageInfo> installedPackages = manager.getInstalledPackages(0);
        for (PackageInfo info : installedPackages) {
            if (allowMusic.containsKey( info.packageName)){
                PackageBean packageBean = new PackageBean();
                packageBean.icon = info.applicationInfo.loadIcon(manager);
                packageBean.label = info.applicationInfo.loadLabel(manager).toString();
                // Of the inherited PackageInfo fields, only packageName is filled in.
                packageBean.packageName = info.packageName;
                list.add(packageBean);
            }
        }
        return list;
    }
}
