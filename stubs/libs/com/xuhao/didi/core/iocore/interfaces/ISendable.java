// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client with only the members this app calls.
package com.xuhao.didi.core.iocore.interfaces;

/**
 * Something that can be written to the socket as one frame.
 */
public interface ISendable {

    /**
     * @return the bytes to write
     */
    byte[] parse();
}
