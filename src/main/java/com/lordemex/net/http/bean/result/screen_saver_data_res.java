/*
 * Reply for ShareMod.getScreenSaver: data holds one share's screen saver settings, meaning its
 * rotation and standby times, area and share ids and a status, plus an image list whose entries
 * carry id, type, sort number, path and URL.
 */
package com.lordemex.net.http.bean.result;

import java.util.List;

public class screen_saver_data_res extends base_res {
    public  class SaverImg {
        public String imgId;
        public String typeId;
        public long created;
        public String sortNumber;
        public String imgPath;
        public int type;
        public String imgUrl;
    }

    public class ScreenSaver {
        public List<SaverImg> imgUrlList;
        public Object imgFiles;
        public String shareId;
        public int status;
        public String areaId;
        public long rotationTime;
        public long standbyTime;
    }

    public ScreenSaver data;
}
