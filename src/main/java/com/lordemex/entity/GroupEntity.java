/*
 * Serializable holder for one device group: its area, name, switch and status codes, ordering,
 * timestamps, last run mode and counts.
 */
package com.lordemex.entity;

import java.io.Serializable;

/****
 * 设备组
 */
public class GroupEntity implements Serializable{
	public String groupId;
	public String areaId;
	public String name;
	public int switchStatus;
	public int seqNo;
	public int status;
	public long created;
	public long updated;
	public String lastRunGroupModeId;
	public int groupModeCount;
	public int deviceCount;
}
