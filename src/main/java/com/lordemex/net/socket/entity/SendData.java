/*
 * Frames an outgoing request for the socket library. The constructor stores the service id,
 * command id and text, and parse() encodes the text as UTF-8 behind a fresh DefaultXHeader whose
 * length is header plus body. The last frame is cached so getData() can return it later; getHead()
 * and getData() return null until parse() has run.
 */
package com.lordemex.net.socket.entity;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.lordemex.constant.SocketConstance;
import com.lordemex.net.socket.header.DefaultXHeader;
import com.lordemex.net.socket.header.XHeader;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class SendData implements ISendable {

    private DefaultXHeader xHeader;
    private short serverId;
    private short commandId;
    private String content = "";
    private byte[] cache;

    public SendData(short serverId, short commandId, String msg) {
        this.serverId = serverId;
        this.commandId = commandId;
        // A null message becomes an empty body, giving a frame that is header only.
        if (msg != null) {
            this.content = msg;
        }
    }

    public XHeader getHead() {
        return xHeader;
    }

    public byte[] getData() {
        return cache;
    }

    @Override
    public byte[] parse() {
        byte[] body = content.getBytes(Charset.forName("utf-8"));
        xHeader = new DefaultXHeader(serverId, commandId);
        // total length = body + 15-byte header
        xHeader.setLength(body.length + SocketConstance.PROTOCOL_HEADER_LENGTH);
        ByteBuffer headBuffer = xHeader.encode();
        ByteBuffer resultBuffer = ByteBuffer.allocate(body.length + SocketConstance.PROTOCOL_HEADER_LENGTH);
        resultBuffer.put(headBuffer.array());
        resultBuffer.put(body);
        cache = resultBuffer.array();
        return cache;
    }

}
