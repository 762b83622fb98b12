/*
 * Tells the socket reader how many bytes a frame header has and how long the body after it is. It
 * gets the body length by decoding the header with XHeader and subtracting the header length from
 * the length field.
 */
package com.normevex.net.socket;

import com.normevex.constant.SocketConstance;
import com.normevex.net.socket.header.XHeader;
import com.xuhao.didi.core.protocol.IReaderProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class MyReaderProtocol implements IReaderProtocol {
    @Override
    public int getHeaderLength() {
        return SocketConstance.PROTOCOL_HEADER_LENGTH;
    }

    @Override
    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
        int bodyLength = 0;
        // A null header, or one shorter than the header length, yields 0, and so does a length
        // field smaller than the header; a length field of 40 gives a 25-byte body.
        if (header != null && header.length >= getHeaderLength()) {
            ByteBuffer bb = ByteBuffer.wrap(header);
            XHeader xHeader = new XHeader();
            xHeader.decode(bb);
            // the length field counts the 15-byte header as well
            if (xHeader.getLength() >= SocketConstance.PROTOCOL_HEADER_LENGTH) {
                bodyLength = xHeader.getLength() - SocketConstance.PROTOCOL_HEADER_LENGTH;
            }
        }
        return bodyLength;
    }
}
