/*
 * Presets a Header with the protocol version, flag and reserved value, plus a sequence number
 * drawn once per instance. serviceId, commandId and length stay zero until they are set.
 */
package com.normevex.net.socket.header;

import com.normevex.constant.SocketConstance;
import com.normevex.utils.Logger;

public class DefaultHeader extends Header {
	
	private Logger logger = Logger.getLogger(DefaultHeader.class);
	public DefaultHeader() {
		this.setVersion(SocketConstance.PROTOCOL_VERSION);
		this.setFlag(SocketConstance.PROTOCOL_FLAG);
		short seqNo = SequenceNumberMaker.getInstance().make();
		this.setSeqnum(seqNo);
		this.setReserved(SocketConstance.PROTOCOL_RESERVED);
	}
}
