package com.lordemex.net.http.bean.result;

public class login_res extends base_res {
    public class Data {
        // { "useId":" " token: " " }
        public String useId;
        public String token;
        // 1是绑定区域，0未绑定
        public int shareType;
    }

    public Data data;

    @Override
    public String toString() {
        // An error reply has no data: then only its code and message are shown.
        if (data == null) return super.toString();
        StringBuilder entity = new StringBuilder();
        entity.append(" userId[").append(data.useId)
                .append("] token[").append(data.token)
                .append("] shareType[").append(data.shareType)
                .append("]");
        return entity.toString();
    }
}
