// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client with only the members this app calls.
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.impl.client.ConnectionManagerImpl;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

/**
 * Entry point: hands out a connection manager for an address.
 */
public class OkSocket {

    /**
     * Each call gives a new, not yet connected manager with the default options.
     */
    public static IConnectionManager open(ConnectionInfo info) {
        return new ConnectionManagerImpl(info);
    }
}
