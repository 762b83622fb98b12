/*
 * Serializable holder for background-music data tied to a user and a device IMEI: song identity,
 * play status, source and timestamps.
 */
package com.lordemex.entity;

import java.io.Serializable;

/**
 * 背景音乐Entity
 */
public class MusicEntity implements Serializable {

	public String userId;
	/** 设备IMEI号 */
	public String deviceImei;
	/** 背景音乐ID */
	public String songId;
	/** 背景音乐名称 */
	public String song;
	/** 歌手名称 */
	public String artist;
	/** 背景音乐标识 */
	public String songKey;
	/** 播放状态 */
	public int status;
	/*来源*/
	public int source;

	public long updateTime;

	public long createTime;
}
