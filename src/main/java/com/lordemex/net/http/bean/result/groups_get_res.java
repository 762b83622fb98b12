/*
 * Reply holding one page of groups: records lists the GroupEntity items, and size, current, total
 * and pages describe the paging.
 */
package com.lordemex.net.http.bean.result;

import com.lordemex.entity.GroupEntity;

import java.util.List;

public class groups_get_res extends base_res {
    public GroupBean data;

    public class GroupBean {
        public List<GroupEntity> records;
        public int size;
        public int total;
        public boolean searchCount;
        public int current;
        public int pages;
    }
}
