/*
 * Plain data holder for a pushed message, extending Message so it can ride in a SocketEvent. Its
 * five fields are public and are also exposed through getters and setters, so either route reads
 * or writes the same value. Nothing validates them, and the String fields start as null.
 */
package com.lordemex.net.socket.entity;

public class PushMessage extends Message {
    public int type;//类型
    public int function;//功能
    public String type_value; //类型值
    public int location_type;//位置类型
    public String location_id;//位置id

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public int getLocation_type() {
        return location_type;
    }

    public void setLocation_type(int location_type) {
        this.location_type = location_type;
    }

    public String getLocation_id() {
        return location_id;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }
}
