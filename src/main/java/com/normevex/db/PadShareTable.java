/*
 * Share record extending base_res; share items come either as the untyped data list or grouped by
 * integer type in dataList.
 */
package com.normevex.db;

import com.normevex.net.http.bean.result.base_res;

import java.util.List;

/**
 * pad分享表
 */
public class PadShareTable extends base_res {
    public String shareId;
    public int dataType;
    public String receiverUserId;
    public String sourceUserId;
    public String areaId;
    public int shareType;
    public int roleType;
    
    public String name;
    public long updated;
    public long startTime;
    public long endTime;
    public int status;
    public String receiverUserContact;


    public int appletsQRCode;
    public int appletsHitCount;


    public  String areaName;

    /**
     * Untyped items, so callers must cast each element themselves.
     */
    public List<Object> data;
    public List<ShareDataModel> dataList;
    // 透传类型
    public int passOnType;

    //目标设备的宽度
    public int goalDeviceWidth;
    //目标设备的高度
    public int goalDeviceHeight;

    /**
     * One group of untyped share items tagged with an integer type.
     */
    public static class ShareDataModel {
        public int type;
        public List<Object> data;


    }
}
