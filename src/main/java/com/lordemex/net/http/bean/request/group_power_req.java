/*
 * Body for changeGroupStatus: the constructor turns the boolean into groupStatus, 1 for on and 0
 * for off, the values the endpoint's comment lists.
 */
package com.lordemex.net.http.bean.request;

import com.lordemex.net.http.bean.result.base_res;

public class group_power_req extends base_res {
    /**
     * 组开关
     *
     * @param groupStatus
     */
    public group_power_req(boolean groupStatus) {
        if (groupStatus) {
            this.groupStatus = 1;
        } else {
            this.groupStatus = 0;
        }
    }

    public int groupStatus;
}
