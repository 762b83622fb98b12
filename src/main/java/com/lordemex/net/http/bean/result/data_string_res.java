/*
 * Reply whose data is a single string beside the inherited code and message.
 */
package com.lordemex.net.http.bean.result;

public class data_string_res extends base_res {
    public String data;
}
