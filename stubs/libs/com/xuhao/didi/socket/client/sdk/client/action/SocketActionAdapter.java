// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client with only the members this app calls.
package com.xuhao.didi.socket.client.sdk.client.action;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

/**
 * Receiver of connection events; every method does nothing until overridden. Called on the
 * connection's background threads.
 */
public abstract class SocketActionAdapter {

    public void onSocketIOThreadStart(String action) {
    }

    public void onSocketIOThreadShutdown(String action, Exception e) {
    }

    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
    }

    /**
     * action is "action_connection_failed".
     */
    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
    }

    /**
     * A frame other than a heartbeat was written.
     */
    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
    }

    /**
     * A heartbeat was written.
     */
    public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
    }
}
