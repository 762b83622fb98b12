/*
 * Holds the fixed header fields and converts them to and from a 15-byte big-endian layout: flag (1
 * byte), length (4), then version, service, command, sequence number and reserved as 2-byte
 * shorts. encode() and decode() use the same order, so decoding an encoded header restores every
 * field. The setters for sequence, command and service return this for chaining.
 */
package com.lordemex.net.socket.header;

import com.lordemex.constant.SocketConstance;
import com.lordemex.utils.Logger;

import java.nio.ByteBuffer;

/**
 * 数据头[1]
 */

public class Header {
    private Logger logger = Logger.getLogger(Header.class);
    /**
     * 标志符 1
     */
    private byte flag = 0;
    /**
     * 总长度 4
     */
    private int length = 0;

    /**
     * 数据协议版本 2
     */
    private short version = 0;

    /**
     * 服务号 2
     */
    private short serviceId = 0;
    /**
     * 命令号 2
     */
    private short commandId = 0;
    /**
     * 保留字段 2
     */
    private short reserved = 0;
    /**
     * 序列号 2
     */
    private short seqnum = 0;

    public short getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public short getSeqnum() {
        return seqnum;
    }

    public Header setSeqnum(short seqnum) {
        this.seqnum = seqnum;
        return this;
    }

    /**
     * Writes exactly 15 bytes, so PROTOCOL_HEADER_LENGTH must be at least 15 or put throws
     * BufferOverflowException. Sequence number is written before reserved, unlike the order of the
     * field declarations.
     */
    public byte[] encode() {
        ByteBuffer headerBuffer = ByteBuffer.allocate(SocketConstance.PROTOCOL_HEADER_LENGTH);
        //第1位 flag
        headerBuffer.put(flag);
        //第2位~5位 总长度
        headerBuffer.putInt(length);
        //第6位~7位 协议版本
        headerBuffer.putShort(version);
        //第8位~9位 服务号
        headerBuffer.putShort(serviceId);
        //第10位~11位 命令号
        headerBuffer.putShort(commandId);
        //第12位~13位 序列号
        headerBuffer.putShort(seqnum);
        //第14位~15位 保留字段
        headerBuffer.putShort(reserved);
        // Returns the whole backing array, whose size is PROTOCOL_HEADER_LENGTH; any capacity
        // beyond 15 stays as trailing zero bytes.
        return headerBuffer.array();
    }

    /**
     * Overwrites this header's fields from the front of buffer and returns this; bytes past the
     * fifteenth are ignored. A shorter buffer throws BufferUnderflowException inside the try,
     * which is logged. Fields read before the failure keep their new values, and the rest keep
     * their old ones.
     */
    public Header decode(byte[] buffer) {
        ByteBuffer headerBuffer = ByteBuffer.wrap(buffer);
        if (headerBuffer == null) return this;
        try {
            flag = headerBuffer.get();
            // The length is read as given and is not compared with the buffer's size.
            length = headerBuffer.getInt();
            version = headerBuffer.getShort();
            serviceId = headerBuffer.getShort();
            commandId = headerBuffer.getShort();
            seqnum = headerBuffer.getShort();
            reserved = headerBuffer.getShort();
            logger.d("decode header, flag:%d,length:%d, version:%d,  serviceId:%d, commandId:%d, reserved:%d,seq:%d",
                    flag, length, version, serviceId, commandId, reserved, seqnum);
        } catch (Exception e) {
            logger.e(e.getMessage());
        }
        return this;
    }

    @Override
    public String toString() {
        return "Header " + "[flag=" + flag + "," + "length=" + length + "," + " version=" + version + "," + " "
                + " serviceId=" + serviceId + "," + " commandId=" + commandId + "," + " seq=" + seqnum + "," + " reserved=" + reserved + "]";
    }

    public short getCommandId() {
        return commandId;
    }

    public Header setCommandId(short commandId) {
        this.commandId = commandId;
        return this;
    }

    public short getServiceId() {
        return serviceId;
    }

    public Header setServiceId(short serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(short reserved) {
        this.reserved = reserved;
    }
}
