/*
 * Builds an XHeader for one request from the protocol flag, version and reserved value plus the
 * given service and command ids. It draws one sequence number per instance and logs all three ids.
 */
package com.normevex.net.socket.header;

import com.normevex.constant.SocketConstance;
import com.normevex.utils.Logger;

public class DefaultXHeader extends XHeader {
	
	private Logger logger = Logger.getLogger(DefaultXHeader.class);
	public DefaultXHeader(short serviceId,short commandId ) {
		this.setFlag(SocketConstance.PROTOCOL_FLAG);
		this.setVersion(SocketConstance.PROTOCOL_VERSION);
		this.setServiceId(serviceId);
		this.setCommandId(commandId);
		this.setReserved(SocketConstance.PROTOCOL_RESERVED);
		short seqNo = SequenceNumberMaker.getInstance().make();
		this.setSeqnum(seqNo);
		logger.d("DefaultXHeader -> serviceId:%d, commandId:%d, seqNo:%d",serviceId,commandId,seqNo);
	}
}
