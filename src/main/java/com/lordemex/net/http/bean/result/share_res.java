/*
 * Reply for UserMod.initPad that carries one PadShareEntity as data.
 */
package com.lordemex.net.http.bean.result;

import com.lordemex.entity.PadShareEntity;

public class share_res extends base_res {
    public PadShareEntity data;
}
