/*
 * Carries a scene status code plus whatever payload the sender attaches: scene lists, one scene, a
 * bound music list and flags. Codes come in ING, FAIL and SUCCESS triples for four operations.
 * Each payload field stays null or false unless set, and most setters return this for chaining.
 */
package com.normevex.ottobus.event;

import com.normevex.db.MusicTable;
import com.normevex.db.SceneTable;

import java.util.List;

public class SceneEvent {
	public static final int SCENE_INFO_GET_ING = 2;
	public static final int SCENE_INFO_GET_FAIL = 3;
	public static final int SCENE_INFO_GET_SUCCESS = 4;

	public static final int SCENE_UPDATE_ING = 8;
	public static final int SCENE_UPDATE_FAIL = 9;
	public static final int SCENE_UPDATE_SUCCESS = 10;

	public static final int SCENE_RUN_ING = 11;
	public static final int SCENE_RUN_FAIL = 12;
	public static final int SCENE_RUN_SUCCESS = 13;

	public static final int GET_BINDING_MUSIC_LIST_ING = 15;
	public static final int GET_BINDING_MUSIC_LIST_FAIL = 16;
	public static final int GET_BINDING_MUSIC_LIST_SUCCESS = 17;
	private int mType;
	private List<SceneTable> sceneList;
	private List<SceneTable> sceneNotList;
	private List<MusicTable> musicList;
	private SceneTable sceneInfo;
	private boolean sceneType;
	private SceneTable mRunScene;
	/**
	 * A boxed Integer, so it is null when never set and unboxing it to int would throw.
	 */
	private Integer isYun;

	public SceneEvent(int type) {
		mType = type;
	}

	public int getCode() {
		return mType;
	}

	/**
	 * Stores into mRunScene, which is read back through getRunScene.
	 */
	public SceneEvent setScene(SceneTable scene) {
		mRunScene = scene;
		return this;
	}

	public SceneTable getRunScene(){
		return mRunScene;
	}
	public SceneEvent setSceneList(List<SceneTable> records) {
		sceneList = records;
		return this;
	}

	public List<SceneTable> getSceneList() {
		return sceneList;
	}

	public List<SceneTable> getSceneNotList() {
		return sceneNotList;
	}

	/**
	 * Unlike the other setters this returns void, so it cannot sit in a chain.
	 */
	public void setSceneNotList(List<SceneTable> sceneNotList) {
		this.sceneNotList = sceneNotList;
	}

	public SceneEvent setSceneInfo(SceneTable data) {
		sceneInfo = data;
		return this;
	}

	public SceneTable getSceneInfo() {
		return sceneInfo;
	}

	/**
	 * The isManual argument is stored in sceneType and returned unchanged by getSceneType.
	 */
	public SceneEvent setSceneType(boolean isManual) {
		sceneType = isManual;
		return this;
	}

	public boolean getSceneType() {
		return sceneType;
	}

	public SceneEvent setIsYun(Integer isYun){
		this.isYun = isYun;
		return this;
	}

	public Integer getIsYun(){
		return isYun;
	}

	public SceneEvent setMusicList(List<MusicTable> data){
		this.musicList = data;
		return this;
	}

	public List<MusicTable> getMusicList(){
		return musicList;
	}

}
