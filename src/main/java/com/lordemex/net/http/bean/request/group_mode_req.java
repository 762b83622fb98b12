/*
 * Body for replaceGroupMode: the boolean argument is stored as executeStatus, 1 for true and 0 for
 * false.
 */
package com.lordemex.net.http.bean.request;

import com.lordemex.net.http.bean.result.base_res;

public class group_mode_req extends base_res {
    private int executeStatus;

    public group_mode_req(boolean executeStatus) {
        this.executeStatus = executeStatus ? 1 : 0;
    }
}
