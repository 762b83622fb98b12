package com.normevex.net.socket.header;

import com.normevex.utils.Logger;

public class DefaultXHeader extends XHeader {
	
	private Logger logger = Logger.getLogger(DefaultXHeader.class);
	/**
	 * Uses the same flag 31, version 6 and zero reserved as DefaultHeader. Each instance makes one
	 * make() call.
	 */
	public DefaultXHeader(short serviceId,short commandId ) {
		this.setFlag((byte) 31);
		this.setVersion((short) 6);
		this.setServiceId(serviceId);
		this.setCommandId(commandId);
		this.setReserved((short)0x0000);
		short seqNo = SequenceNumberMaker.getInstance().make();
		this.setSeqnum(seqNo);
		logger.d("DefaultXHeader -> serviceId:%d, commandId:%d, seqNo:%d",serviceId,commandId,seqNo);
	}
}
