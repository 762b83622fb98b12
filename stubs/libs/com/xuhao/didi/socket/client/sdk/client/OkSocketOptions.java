// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client with only the members this app calls.
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;

/**
 * Settings of a connection. Built with {@link Builder}; a new instance holds the defaults.
 */
public class OkSocketOptions {

    private IReaderProtocol readerProtocol;
    /**
     * Milliseconds between two heartbeats.
     */
    private long pulseFrequency = 5 * 1000;
    /**
     * Heartbeats that may go unanswered; one more drops the connection.
     */
    private int pulseFeedLoseTimes = 5;
    /**
     * Kept as set; the connection never reconnects on its own.
     */
    private NoneReconnect reconnectionManager = new NoneReconnect();
    private int connectTimeoutSecond = 5;

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    public int getPulseFeedLoseTimes() {
        return pulseFeedLoseTimes;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    private static OkSocketOptions copy(OkSocketOptions from) {
        OkSocketOptions to = new OkSocketOptions();
        to.readerProtocol = from.readerProtocol;
        to.pulseFrequency = from.pulseFrequency;
        to.pulseFeedLoseTimes = from.pulseFeedLoseTimes;
        to.reconnectionManager = from.reconnectionManager;
        to.connectTimeoutSecond = from.connectTimeoutSecond;
        return to;
    }

    public static class Builder {

        private final OkSocketOptions options;

        /**
         * Starts from a copy of the given options.
         */
        public Builder(OkSocketOptions from) {
            options = copy(from);
        }

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            options.readerProtocol = readerProtocol;
            return this;
        }

        public Builder setPulseFrequency(long pulseFrequency) {
            options.pulseFrequency = pulseFrequency;
            return this;
        }

        public Builder setPulseFeedLoseTimes(int pulseFeedLoseTimes) {
            options.pulseFeedLoseTimes = pulseFeedLoseTimes;
            return this;
        }

        public Builder setReconnectionManager(NoneReconnect reconnectionManager) {
            options.reconnectionManager = reconnectionManager;
            return this;
        }

        public OkSocketOptions build() {
            return copy(options);
        }
    }
}
