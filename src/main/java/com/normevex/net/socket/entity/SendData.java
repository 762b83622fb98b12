/*
 * Frames one outgoing request. The constructor fixes the service id, command id and body text.
 * parse builds the header-plus-UTF-8-body array and keeps it in cache, so getData and getHead can
 * return the last frame after it is sent.
 */
package com.normevex.net.socket.entity;

import com.normevex.constant.SocketConstance;
import com.normevex.net.socket.header.DefaultXHeader;
import com.normevex.net.socket.header.XHeader;
import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class SendData implements ISendable {
	
	
	private DefaultXHeader xHeader;
	private String		   content = "";
	private short serverId;
	private short commandId;
	private byte[] cache;


	public SendData(short serverId,short commandId,String content){
		this.serverId = serverId;
		this.commandId = commandId;
		// A null body leaves the empty string in place, so parse sends a header-only frame instead
		// of failing in getBytes.
		if (content != null){
			this.content = content;
		}
	}

	public XHeader getHead() {
		return xHeader;
	}
	public byte[] getData(){
		return cache;
	}
	
	/**
	 * Each call builds a new header and so draws a new sequence number, which means two calls
	 * yield frames that differ in seqnum. getData and getHead return null until the first call.
	 */
	@Override
	public byte[] parse() {
		byte[] bodyBytes = content.getBytes(Charset.forName("utf-8"));
		xHeader = new DefaultXHeader(serverId, commandId);
		// total length = 15-byte header + body
		xHeader.setLength(bodyBytes.length + SocketConstance.PROTOCOL_HEADER_LENGTH);
		ByteBuffer headByteBuffer = xHeader.encode();
		ByteBuffer byteBuffer = ByteBuffer.allocate(bodyBytes.length + SocketConstance.PROTOCOL_HEADER_LENGTH);
		byteBuffer.put(headByteBuffer.array());
		byteBuffer.put(bodyBytes);
		cache  = byteBuffer.array();
		return cache;
	}
	
}
