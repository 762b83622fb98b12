/*
 * Serializable holder for a scene: area, name, description, image, type, execution settings, order
 * and timestamps.
 */
package com.lordemex.entity;

import java.io.Serializable;

public class SceneEntity implements Serializable {

	public String sceneId;
	public String areaId;
	public String name;
	/**
	 * Boxed Integer, so unlike the int fields it can be null when no status is set.
	 */
	public Integer status;
	public String sceneDesc;
	public String sceneImg;
	public int sceneType;
	public long termsRelation;
	public int executeStatus;
	public int frequency;
	public long seqNo;
	public int sceneTag;
	public long created;
	public long updated;
}
