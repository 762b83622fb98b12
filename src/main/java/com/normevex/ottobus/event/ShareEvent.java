/*
 * Carries a sharing or group status code with optional group payloads. Codes from -1 to 21 form
 * ING, SUCCESS and FAIL triples for init, group fetch, group status change, mode change, mode list
 * and screen saver. Several single update codes and an invalid code sit beside them. The only
 * constructor always overwrites the code initializer.
 */
package com.normevex.ottobus.event;

import com.normevex.db.GroupModeTable;
import com.normevex.db.GroupTable;

import java.util.List;

public class ShareEvent {
	public static final int INIT_ING = -1;
	public static final int INIT_SUCCESS = 0;
	public static final int INIT_FAIL = 1;
	public static final int GROUP_GET_ING = 2;
	public static final int GROUP_GET_SUCCESS = 3;
	public static final int GROUP_GET_FAIL = 4;

	public static final int GROUP_STATUS_CHANGE_ING = 5;
	public static final int GROUP_STATUS_CHANGE_SUCCESS = 6;
	public static final int GROUP_STATUS_CHANGE_FAIL = 7;
	public static final int GROUP_CHANGE_MODE_ING = 8;
	public static final int GROUP_CHANGE_MODE_SUCCESS = 9;
	public static final int GROUP_CHANGE_MODE_FAIL = 10;

	public static final int GROUP_MODE_LIST_GET_ING = 11;
	public static final int GROUP_MODE_LIST_GET_SUCCESS = 12;
	public static final int GROUP_MODE_LIST_GET_FAIL = 13;

	public static final int GROUP_MODE_STATE_UPDATE = 14;
	public static final int GROUP_STATE_UPDATE = 15;

	public static final int SCREEN_SAVER_ING = 16;
	public static final int SCREEN_SAVER_FAIL = 17;
	public static final int SCREEN_SAVER_SUCCESS = 18;
	public static final int SCREEN_SAVER_UPDATE = 19;
	public static final int XPAD_SHARE_UPDATE = 20;
	public static final int SHARE_INVALID = 21;


	private int code = INIT_ING;

	public ShareEvent(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
	/**
	 * Payload fields stay null until set. setGroup and setGroupModeList return this for chaining,
	 * while the id setters return void, so ids must be set in separate statements.
	 */
	private GroupTable group;
	private String groupId;
	private String groupModeId;

	/**
	 * The list reference is stored as passed, so later changes the caller makes to it show through
	 * getGroupModeList.
	 */
	private List<GroupModeTable> groupModeList;
	public ShareEvent setGroupModeList(List<GroupModeTable> records){
		groupModeList = records;
		return this;
	}

	public List<GroupModeTable>getGroupModeList(){
		return groupModeList;
	}

	public ShareEvent setGroup(GroupTable groupTable){
		this.group = groupTable;
		return this;
	}
	public GroupTable getGroup(){
		return this.group;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupModeId() {
		return groupModeId;
	}

	public void setGroupModeId(String groupModeId) {
		this.groupModeId = groupModeId;
	}
}
