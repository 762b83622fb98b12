/*
 * Tells the socket library to read a fixed-size header per frame, then a body sized by the
 * header's decoded length field.
 */
package com.lordemex.net.socket;

import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.lordemex.constant.SocketConstance;
import com.lordemex.net.socket.header.XHeader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 自定义直接返回头部数据body长度
 */
class MyReaderProtocol implements IReaderProtocol {
    @Override
    public int getHeaderLength() {
        return SocketConstance.PROTOCOL_HEADER_LENGTH;
    }

    @Override
    public int getBodyLength(byte[] header , ByteOrder byteOrder) {
        // A null or short header gives an empty body.
        if(header == null || header.length < getHeaderLength()){
            return 0;
        }else {
            ByteBuffer buffer = ByteBuffer.wrap(header);
            XHeader xHeader = new XHeader();
            xHeader.decode(buffer);
            // The length field counts the header too, so a value of H + 20 for header size H gives
            // a 20-byte body.
            return xHeader.getLength()- SocketConstance.PROTOCOL_HEADER_LENGTH;
        }
    }
}
