/*
 * Reply for GroupMod.getGroupInfo that carries one GroupEntity as data.
 */
package com.lordemex.net.http.bean.result;

import com.lordemex.entity.GroupEntity;

public class group_get_res extends base_res {
    public GroupEntity data;
}
