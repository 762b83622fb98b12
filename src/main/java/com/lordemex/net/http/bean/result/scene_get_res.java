/*
 * Reply that carries one SceneEntity, returned both by SceneMod scene reads and by updates.
 */
package com.lordemex.net.http.bean.result;

import com.lordemex.entity.SceneEntity;

public class scene_get_res extends base_res {
    public SceneEntity data;
}
