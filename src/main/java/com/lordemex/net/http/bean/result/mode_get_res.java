/*
 * Reply that carries one GroupModeEntity as data beside code and message.
 */
package com.lordemex.net.http.bean.result;

import com.lordemex.entity.GroupModeEntity;

public class mode_get_res extends base_res {
    public GroupModeEntity data;
}
