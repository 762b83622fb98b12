/*
 * Paged reply for GroupMod.getModeList: records holds the GroupModeEntity items, and current,
 * size, total and pages describe the page.
 */
package com.lordemex.net.http.bean.result;

import com.lordemex.entity.GroupModeEntity;

import java.util.List;

public class modes_get_res extends base_res {
    public class ModeBean {
        public List<GroupModeEntity> records;
        public int size;
        public int total;
        public boolean searchCount;
        public int current;
        public int pages;
    }

    public ModeBean data;
}
