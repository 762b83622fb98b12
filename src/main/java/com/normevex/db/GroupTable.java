/*
 * Serializable device-group record with counts, status, switch state and the id of the last run
 * group mode.
 */
package com.normevex.db;

import java.io.Serializable;

public class GroupTable implements Serializable {
    public String groupId;
    public String name;
    public long updated;
    public int deviceCount;
    public long created;
    public String areaId;
    public int seqNo;
    public int status;
    public int groupModeCount;
    public int switchStatus;
    public String lastRunGroupModeId;
}
