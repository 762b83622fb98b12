/*
 * Serializable holder for one scene mode of a device group, with its type, order, execution
 * status, dates and active flag.
 */
package com.lordemex.entity;

import java.io.Serializable;

public class GroupModeEntity implements Serializable{
	public String groupModeId;
	public String groupId;
	public String groupName;
	public String modeName;
	public String modeDesc;
	public int modeType;
	public int seqNo;
	public int executeStatus;
	public int createDate;//生成时间
	public int updateDate;//更新时间
	/**
	 * 是否激活状态
	 */
	public boolean isActived;
}
