// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client with only the members this app calls.
package com.xuhao.didi.core.protocol;

import java.nio.ByteOrder;

/**
 * Tells the reader how a frame is cut: a fixed-size header, then a body whose size the header gives.
 */
public interface IReaderProtocol {

    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
