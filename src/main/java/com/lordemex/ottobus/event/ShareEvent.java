/*
 * Event object for sharing, group and screen-saver operations: the constructor sets a status code,
 * read by getCode(), and the group, group mode list and id fields carry the result that code
 * refers to. setGroup and setGroupModeList return this for chaining; the id setters return void.
 */
package com.lordemex.ottobus.event;

import com.lordemex.entity.GroupEntity;
import com.lordemex.entity.GroupModeEntity;

import java.util.List;

public class ShareEvent {
    /**
     * 初始化共享信息：执行中
     */
    public static final int INIT_ING = -1;
    /**
     * 初始化共享信息：执行成功
     */
    public static final int INIT_SUCCESS = 0;
    /**
     * 初始化共享信息：异常
     */
    public static final int INIT_FAIL = 1;
    /**
     * 获取群组信息：执行中
     */
    public static final int GROUP_GET_ING = 2;
    /**
     * 获取群组信息：成功
     */
    public static final int GROUP_GET_SUCCESS = 3;
    /**
     * 获取群组信息：失败
     */
    public static final int GROUP_GET_FAIL = 4;
    /**
     * 群组状态变更：执行中
     */
    public static final int GROUP_STATUS_CHANGE_ING = 5;

    /**
     * 群组状态变更：成功
     */
    public static final int GROUP_STATUS_CHANGE_SUCCESS = 6;
    /**
     * 群组状态变更：失败
     */
    public static final int GROUP_STATUS_CHANGE_FAIL = 7;

    /**
     * 切群组模式：执行中
     */
    public static final int GROUP_CHANGE_MODE_ING = 8;
    /**
     * 群组模式变更：成功
     */
    public static final int GROUP_CHANGE_MODE_SUCCESS = 9;

    /**
     * 群组模式变更：失败
     */
    public static final int GROUP_CHANGE_MODE_FAIL = 10;


    /**
     * 群组模式列表：获取中
     */
    public static final int GROUP_MODE_LIST_GET_ING = 11;
    /**
     * 群组模式列表：成功
     */
    public static final int GROUP_MODE_LIST_GET_SUCCESS = 12;
    /**
     * 群组模式列表：失败
     */
    public static final int GROUP_MODE_LIST_GET_FAIL = 13;
    /**
     * 群组模式本地状态更新
     */
    public static final int GROUP_MODE_STATE_UPDATE = 14;
    /**
     * 群组本地状态更新
     */
    public static final int GROUP_STATE_UPDATE = 15;

    /**
     * 屏保设置:开始执行
     */
    public static final int SCREEN_SAVER_ING = 16;
    /**
     * 屏保设置:获取异常
     */
    public static final int SCREEN_SAVER_FAIL = 17;
    /**
     * 屏保设置:成功
     */
    public static final int SCREEN_SAVER_SUCCESS = 18;
    /**
     * 设备屏保设置本地屏保配置
     */
    public static final int SCREEN_SAVER_UPDATE = 19;
    /**
     * 设备:共享状态修改
     */
    public static final int XPAD_SHARE_UPDATE = 20;

    /**
     * 权限无效
     */
    public static final int SHARE_INVALID = 21;

    /**
     * The codes run without gaps from -1 to 21. Success and failure are not in the same relative
     * order everywhere: INIT and GROUP_GET list success before failure (3 success, 4 fail), while
     * SCREEN_SAVER lists failure first (17 fail, 18 success). Compare against the named constants
     * instead of relying on offsets. The initializer never takes effect, because the only
     * constructor assigns code.
     */
    private int code = INIT_ING;
    private GroupEntity groupEntity;
    /**
     * Null until setGroupModeList is called; the getter returns the same list reference that was
     * set.
     */
    private List<GroupModeEntity> groupModeEntityList;
    /**
     * groupId and groupModeId are plain ids with void setters, so they cannot be chained after the
     * constructor.
     */
    private String groupId;
    private String groupModeId;

    public ShareEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public ShareEvent setGroupModeList(List<GroupModeEntity> groupModeEntityList) {
        this.groupModeEntityList = groupModeEntityList;
        return this;
    }

    public List<GroupModeEntity> getGroupModeList() {
        return groupModeEntityList;
    }

    public ShareEvent setGroup(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
        return this;
    }

    public GroupEntity getGroup() {
        return groupEntity;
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
