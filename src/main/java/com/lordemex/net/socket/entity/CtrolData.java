package com.lordemex.net.socket.entity;

/**
 * Control result pushed under service 3, command 2. A non-zero result is passed on as a push
 * event. When unset, result reads 0 and data reads null.
 */
public class CtrolData extends Message {
    public int result;
    public Data data;

    public int getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    /**
     * The device the result is about.
     */
    public static class Data {
        public String deviceId;

        public String getDeviceId() {
            return deviceId;
        }
    }
}
