/*
 * Serializable song record linked to a user and device, with source, status and creation and
 * update times.
 */
package com.normevex.db;

import java.io.Serializable;

/**
 * 音乐表
 */
public class MusicTable implements Serializable{
    public String songId;
    public String userId;
    public String song;
    public String artist;
    public String deviceImei;
    /**
     * 音乐来源
     */
    public int source;
    public int status;
    public long createTime;
    public long updateTime;
    public String songKey;
}
