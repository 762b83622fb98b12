/*
 * Fixed socket protocol header values: reserved field, version, flag byte and header length 15.
 */
package com.normevex.constant;

public class SocketConstance {
    public static final short PROTOCOL_RESERVED = 0x0000;
    public static final short PROTOCOL_VERSION = 0x0006;
    public static final byte PROTOCOL_FLAG = (byte) 0x1F;
    public static final int PROTOCOL_HEADER_LENGTH = 0x000F;
}
