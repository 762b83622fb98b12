/*
 * Reply with untyped Object data; GroupMod and SceneMod commands return it.
 */
package com.lordemex.net.http.bean.result;

public class data_object_res extends base_res {
    public Object data;
}
