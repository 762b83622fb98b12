/*
 * Builds the heartbeat frame the socket library sends. parse encodes the body as UTF-8, creates a
 * fresh DefaultXHeader with service 1 and command 3, writes the total frame length into it, and
 * copies the header and then the body into one array. content has no setter here, so every pulse
 * body is empty.
 */
package com.normevex.net.socket.entity;

import com.normevex.constant.SocketConstance;
import com.normevex.net.socket.header.DefaultXHeader;
import com.normevex.net.socket.header.XHeader;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class PulseData implements IPulseSendable {

	/**
	 * Null until parse runs; each parse replaces it, so getHeader returns the header of the latest
	 * frame.
	 */
	private DefaultXHeader xHeader;
	private String content = "";
	/**
	 * Protected, so subclasses can change these ids before parse reads them.
	 */
	protected short serviceId = 1;
	protected short commandId = 3;
	
	public XHeader getHeader() {
		return xHeader;
	}
	
	@Override
	public byte[] parse() {
		// Length is counted in bytes, not characters: a body of "é" is two UTF-8 bytes, so the
		// frame length would be the header length plus 2.
		byte[] bodyBytes = content.getBytes(Charset.forName("utf-8"));
		xHeader = new DefaultXHeader(serviceId, commandId);
		// total length = 15-byte header + body
		xHeader.setLength(bodyBytes.length+ SocketConstance.PROTOCOL_HEADER_LENGTH);
		ByteBuffer headByteBuffer = xHeader.encode();
		ByteBuffer byteBuffer = ByteBuffer.allocate(bodyBytes.length+ SocketConstance.PROTOCOL_HEADER_LENGTH);
		byteBuffer.put(headByteBuffer.array());
		byteBuffer.put(bodyBytes);
		return byteBuffer.array();
	}
	
}
