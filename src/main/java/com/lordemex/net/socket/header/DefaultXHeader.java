/*
 * XHeader preset with the protocol constants, the given service and command ids, and a new
 * sequence number, all logged for tracing.
 */
package com.lordemex.net.socket.header;

import com.lordemex.constant.SocketConstance;
import com.lordemex.utils.Logger;

/**
 * 数据头[2]
 */
public class DefaultXHeader extends XHeader {
    private Logger logger = Logger.getLogger(DefaultXHeader.class);

    /**
     * Length is left unset; PulseData and SendData set it after they build the body.
     */
    public DefaultXHeader(short serviceId, short commandId) {
        setFlag(SocketConstance.PROTOCOL_FLAG);
        setVersion(SocketConstance.PROTOCOL_VERSION);
        setServiceId(serviceId);
        setCommandId(commandId);
        setReserved(SocketConstance.PROTOCOL_RESERVED);
        short seq = SequenceNumberMaker.getInstance().make();
        setSeqnum(seq);
        logger.d("DefaultXHeader -> serviceId:%d, commandId:%d, seqNo:%d", serviceId, commandId, seq);
    }
}
