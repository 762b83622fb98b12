/*
 * Fixed values for the socket protocol header: its length of 15, a flag byte, the version and a
 * reserved field.
 */
package com.lordemex.constant;

public class SocketConstance {
    public static final int PROTOCOL_HEADER_LENGTH =15;

    public static final byte PROTOCOL_FLAG =31;
    public static final short PROTOCOL_VERSION =0x06;
    public static final short PROTOCOL_RESERVED = 0;
}
