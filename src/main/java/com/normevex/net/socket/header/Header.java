/*
 * Holds the fields of one protocol header and converts them to and from bytes. encode writes them
 * big-endian in a fixed order into a buffer of the protocol header length, and decode reads them
 * back in the same order into this object. The setters for seqnum, serviceId and commandId return
 * this for chaining; the others return void.
 */
package com.normevex.net.socket.header;

import com.normevex.constant.SocketConstance;
import com.normevex.utils.Logger;

import java.nio.ByteBuffer;

/**
 * X-Project的协议头
 */
public class Header {

	private Logger logger = Logger.getLogger(Header.class);
	private byte flag = 0x00;       //标志位
	private int length = 0x00000000;     //总长度
	private short version = 0x0000;  //协议版本号
	private short serviceId = 0x0000; //业务编号
	private short commandId = 0x0000; //命令编号
	private short reserved = 0x0000;     //保留字段
	private short seqnum = 0x0000;   //包序列号
	

	


	/**
	 * 获取包头标志位
	 *
	 * @return short 获取报头标识位
	 */
	public short getFlag() {
		// The byte is sign-extended to short, so a flag of 0xFF reads back as -1.
		return flag;
	}

	/**
	 * 设置包头标志位
	 *
	 * @param flag 包头标志位
	 */
	public void setFlag(byte flag) {
		this.flag = flag;
	}

 
	public short getSeqnum() {
		return this.seqnum;
	}

	public Header setSeqnum(short seq) {
		this.seqnum = seq;
		return this;
	}

	/**
	 * Byte offsets follow from the puts: flag 0, length 1–4, version 5–6, serviceId 7–8, commandId
	 * 9–10, seqnum 11–12, reserved 13–14. A length of 20 is written as 00 00 00 14.
	 */
	public byte[] encode() {
		// 15 bytes: flag(1) + length(4) + version, serviceId, commandId, seqnum, reserved (2 each)
		ByteBuffer buffer = ByteBuffer.allocate(SocketConstance.PROTOCOL_HEADER_LENGTH);
		buffer.put(flag);
		buffer.putInt(length);
		buffer.putShort(version);
		buffer.putShort(serviceId);
		buffer.putShort(commandId);
		buffer.putShort(seqnum);
		buffer.putShort(reserved);
		return buffer.array();
	}

	//解析Receive包
	public Header decode(byte[] receive) {
		ByteBuffer buffer = ByteBuffer.wrap(receive);
		if (buffer != null) {
			// If receive is shorter than the header, the underflow is caught and logged. Fields
			// read before it keep their new values, the rest keep their old ones, and this is
			// still returned.
			try{
				flag = buffer.get();
				length = buffer.getInt();
				version = buffer.getShort();
				serviceId = buffer.getShort();
				commandId = buffer.getShort();
				seqnum = buffer.getShort(); //解析序列号
				reserved = buffer.getShort();
				logger.d("decode header, flag:%d,length:%d, version:%d,  serviceId:%d, commandId:%d, reserved:%d,seq:%d",
					flag,length,version,serviceId,commandId,reserved,seqnum);
			}catch (Exception e){
				logger.e(e.getMessage());
			}

		}
		return this;
	}

	@Override
	public String toString() {
		return "Header [flag=" + flag + ",length=" + length + ", version=" + version + ",  serviceId=" + serviceId +
		", commandId=" + commandId + ", seq=" + seqnum + ", reserved=" + reserved + "]";
	}

	public short getCommandId() {
		return commandId;
	}

	
	public Header setCommandId(short commandID) {
		this.commandId = commandID;
		return this;
	}

	public short getServiceId() {
		return serviceId;
	}

	public Header setServiceId(short serviceID) {
		this.serviceId = serviceID;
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
