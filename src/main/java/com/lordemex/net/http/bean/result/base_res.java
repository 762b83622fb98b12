/*
 * Common reply shape: every result class here adds its own data field to this code and message.
 */
package com.lordemex.net.http.bean.result;

public class base_res {
    // {"code":401,"data":null,"message":"无权限访问资源"}
    public int code;
    public String message;


    /**
     * A 401 reply prints as " code[401] message[...]"; a null message prints as null.
     */
    @Override
    public String toString() {
        StringBuilder entity = new StringBuilder();
        entity.append(" code[").append(code)
                .append("] message[").append(message)
                .append("]");
        return entity.toString();
    }
}
