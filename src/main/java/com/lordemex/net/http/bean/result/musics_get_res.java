/*
 * Reply for SceneMod.getBindingMusic whose data is a list of MusicEntity.
 */
package com.lordemex.net.http.bean.result;

import com.lordemex.entity.MusicEntity;

import java.util.List;

public class musics_get_res extends base_res {
    public List<MusicEntity> data;
}
