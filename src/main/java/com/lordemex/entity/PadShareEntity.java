/*
 * Holds one share record: area, source and receiver users, type and status codes, time range and
 * extra data. It extends base_res, so it can also be used directly as a response body.
 * ShareDataModel pairs an int type with an untyped list of data.
 */
package com.lordemex.entity;

import com.lordemex.net.http.bean.result.base_res;

import java.util.List;

/***
 * 分享内容
 */
public class PadShareEntity extends base_res {
    /****
     * 分享ID
     */
    public String shareId;
	/****
	 * 区域ID
	 */
    public String areaId;
	/***
	 * 原用户ID
	 */
    public String sourceUserId;
	/***
	 * 接受用户联系方式
	 */
    public String receiverUserContact;
	/***
	 * 接受用户ID
	 */
    public String receiverUserId;
	/***
	 * 区域名称
	 */
    public String areaName;
	/**
	 * 分享开关状态
	 */
    public int status;
	/***
	 * 分享类型
	 */
    public int shareType;
	/****
	 * 数据类型
	 */
    public int dataType;
	/****
	 * 角色类型
	 */
    public int roleType;
	/***
	 * 最后一次更新时间
	 */
    public long updated;
	/***
	 * 分享名称
	 */
    public String name;
public int goalDeviceHeight;
public int goalDeviceWidth;
public int passOnType;
public long startTime;
public long endTime;

//扩展字段
public List<ShareDataModel> dataList;

public int appletsHitCount;
public int appletsQRCode;
	public List<Object> data;

	/**
	 * Untyped entries: the list items are plain Objects, so callers must cast them by type.
	 */
	public static class ShareDataModel{
		public int type;
		public List<Object> data;
	}
}
