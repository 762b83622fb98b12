// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client with only the members this app calls.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.impl.client.PulseManager;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

/**
 * One TCP connection. All receiver callbacks come on background threads.
 */
public interface IConnectionManager {

    /**
     * Connects in the background; ignored while connecting or connected.
     */
    void connect();

    /**
     * Closes the connection; receivers still registered get the shutdown and disconnection
     * callbacks with this exception.
     */
    void disconnect(Exception e);

    boolean isConnect();

    /**
     * Queues a frame for writing; dropped when not connected.
     */
    void send(ISendable sendable);

    OkSocketOptions getOption();

    void option(OkSocketOptions options);

    void registerReceiver(SocketActionAdapter receiver);

    void unRegisterReceiver(SocketActionAdapter receiver);

    PulseManager getPulseManager();
}
