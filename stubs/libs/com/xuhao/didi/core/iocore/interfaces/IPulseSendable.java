// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client with only the members this app calls.
package com.xuhao.didi.core.iocore.interfaces;

/**
 * A heartbeat frame. Its writes are reported through onPulseSend instead of onSocketWriteResponse.
 */
public interface IPulseSendable extends ISendable {
}
