/*
 * Serializable scene-mode record of a group; GroudModeAdapter shows modeName and uses isActived to
 * mark the row selected.
 */
package com.normevex.db;

import java.io.Serializable;

/**
 * 情景模式表
 */
public class GroupModeTable implements Serializable {
    public String groupModeId;
    public String groupId;
    public String modeName;
    public int modeType;
    public int createDate;
    public int updateDate;
    public String modeDesc;
    public int seqNo;
    public int executeStatus;
    public boolean isActived;
    public String groupName;
}
