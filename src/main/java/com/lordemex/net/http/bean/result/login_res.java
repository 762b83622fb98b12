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
        StringBuilder entity = new StringBuilder();
        // Reads data directly, so it throws NullPointerException when data is null.
        entity.append(" userId[").append(data.useId)
                .append("] token[").append(data.token)
                .append("] shareType[").append(data.shareType)
                .append("]");
        return entity.toString();
    }
}
