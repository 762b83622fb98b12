/*
 * Event object for scene operations: getCode() returns the status passed to the constructor, and
 * the other fields carry the result that fits that status, such as a scene list, the scene being
 * run or queried, or a music list. Most setters return this so a result can be chained onto
 * construction; setSceneNotList returns void.
 */
package com.lordemex.ottobus.event;

import com.lordemex.entity.MusicEntity;
import com.lordemex.entity.SceneEntity;

import java.util.List;

public class SceneEvent {
    /**
     * 获取场景信息：异常
     */
    public static final int SCENE_INFO_GET_FAIL = 3;
    /**
     * 获取场景信息：执行中
     */
    public static final int SCENE_INFO_GET_ING = 2;

    /**
     * 获取场景信息：成功
     */
    public static final int SCENE_INFO_GET_SUCCESS = 4;

    /**
     * 场景更新：执行中
     */
    public static final int SCENE_UPDATE_ING = 8;
    /**
     * 场景更新：异常
     */
    public static final int SCENE_UPDATE_FAIL = 9;
    /**
     * 场景更新：成功
     */
    public static final int SCENE_UPDATE_SUCCESS = 10;
    /**
     *执行情景：执行中
     */
    public static final int SCENE_RUN_ING = 11;
    /**
     *执行情景：异常
     */
    public static final int SCENE_RUN_FAIL = 12;
    /**
     *执行情景：成功
     */
    public static final int SCENE_RUN_SUCCESS = 13;
    /**
     *获取绑定的音乐列表：执行中
     */
    public static final int GET_BINDING_MUSIC_LIST_ING=15;
    /**
     *获取绑定的音乐列表:异常
     */
    public static final int GET_BINDING_MUSIC_LIST_FAIL=16;
    /**
     *获取绑定的音乐列表：成功
     */
    public static final int GET_BINDING_MUSIC_LIST_SUCCESS=17;

    /**
     * Status code, exposed through getCode(). Each operation's codes run in progress, failure,
     * success in ascending order, e.g. 2, 3, 4 for scene info.
     */
    private int mType;
    /**
     * Written by setScene and read by getRunScene.
     */
    private SceneEntity mRunScene;
    private List<SceneEntity> sceneList;//场景列表
    private SceneEntity sceneInfo;//需要获取的场景信息
    /**
     * False when never set.
     */
    private boolean sceneType;//场景类型
    /**
     * Boxed, so it stays null when never set, which lets a reader tell unset apart from any
     * number.
     */
    private Integer isYun;
    /**
     * Null until setMusicList is called.
     */
    private List<MusicEntity>musicList;

    /**
     * Every payload field stays null, or false, until its setter is called.
     */
    public SceneEvent(int type) {
        this.mType = type;
    }

    public int getCode() {
        return mType;
    }
    public SceneEvent setScene(SceneEntity scene) {
        this.mRunScene = scene;
        return this;
    }
    public SceneEntity getRunScene() {
        return mRunScene;
    }

    public SceneEvent setSceneList(List<SceneEntity> sceneList) {
        this.sceneList = sceneList;
        return this;
    }

    public List<SceneEntity> getSceneList() {
        return sceneList;
    }

    /**
     * A second scene list, separate from sceneList, with a void setter.
     */
    private List<SceneEntity> sceneNotList;

    public List<SceneEntity> getSceneNotList() {
        return sceneNotList;
    }

    public void setSceneNotList(List<SceneEntity> sceneNotList) {
        this.sceneNotList = sceneNotList;
    }

    public SceneEvent setSceneInfo(SceneEntity sceneEntity) {
        this.sceneInfo = sceneEntity;
        return this;
    }

    public SceneEntity getSceneInfo() {
        return sceneInfo;
    }

    public SceneEvent setSceneType(boolean sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public boolean getSceneType() {
        return sceneType;
    }
    public SceneEvent setIsYun(Integer isYun) {
        this.isYun = isYun;
        return this;
    }

    public Integer getIsYun() {
        return isYun;
    }
    public SceneEvent setMusicList(List<MusicEntity> musicList) {
        this.musicList = musicList;
        return this;
    }
    public List<MusicEntity> getMusicList() {
        return musicList;
    }
}
