// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client with only the members this app calls.
package com.xuhao.didi.socket.client.sdk.client.connection;

/**
 * Reconnection policy that never reconnects: a dropped connection stays down until connect() is
 * called again. It is the only policy this client has, so it carries no logic.
 */
public class NoneReconnect {
}
