/*
 * Header preset with the protocol flag, version and reserved constants and a new sequence number;
 * service, command and length stay zero until set.
 */
package com.lordemex.net.socket.header;

import com.lordemex.constant.SocketConstance;
import com.lordemex.utils.Logger;

/**
 * 数据协议自定义头默认实现
 */

public class DefaultHeader extends Header {
    private Logger logger = Logger.getLogger(DefaultHeader.class);

    public DefaultHeader() {
        setVersion(SocketConstance.PROTOCOL_VERSION);
        setFlag(SocketConstance.PROTOCOL_FLAG);
        setSeqnum(SequenceNumberMaker.getInstance().make());
        setReserved(SocketConstance.PROTOCOL_RESERVED);
    }

}
