/*
 * Reply for UserMod.getHost whose data is a single string.
 */
package com.lordemex.net.http.bean.result;

public class host_res extends base_res {
    public String data;
}
