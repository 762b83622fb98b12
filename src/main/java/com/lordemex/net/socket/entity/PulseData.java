/*
 * Builds the pulse frame handed to the socket library through IPulseSendable: parse() makes a
 * fresh DefaultXHeader with service 1 and command 3, sets its length to header plus body, and
 * joins the encoded header and the body. The body comes from content, which stays empty here, so
 * each frame is header only.
 */
package com.lordemex.net.socket.entity;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.lordemex.constant.SocketConstance;
import com.lordemex.net.socket.header.DefaultXHeader;
import com.lordemex.net.socket.header.XHeader;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class PulseData implements IPulseSendable {

    protected short serviceId = 1;
    protected short commandId = 3;
    private DefaultXHeader xHeader;
    private String content = "";

    /**
     * Null until parse() has run once; each later call replaces it with a new header.
     */
    public XHeader getHeader() {
        return xHeader;
    }

    @Override
    public byte[] parse() {
        // The length counts UTF-8 bytes, not characters.
        byte[] bodyBytes = content.getBytes(Charset.forName("utf-8"));
        xHeader = new DefaultXHeader(serviceId, commandId);
        int bodyLength = bodyBytes.length;
        // total length = body + 15-byte header
        xHeader.setLength(bodyLength + SocketConstance.PROTOCOL_HEADER_LENGTH);
        ByteBuffer headBuffer = xHeader.encode();
        ByteBuffer resultBuffer = ByteBuffer.allocate(bodyLength + SocketConstance.PROTOCOL_HEADER_LENGTH);
        // The header's backing array is copied in full, so it must be exactly
        // PROTOCOL_HEADER_LENGTH bytes for the body to follow it and fit.
        resultBuffer.put(headBuffer.array());
        resultBuffer.put(bodyBytes);
        return resultBuffer.array();
    }

}
