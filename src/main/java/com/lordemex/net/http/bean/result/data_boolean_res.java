/*
 * Reply whose data is a single boolean beside the inherited code and message.
 */
package com.lordemex.net.http.bean.result;

public class data_boolean_res extends base_res {
    public boolean data;
}
