// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client with only the members this app calls.
package com.xuhao.didi.socket.client.impl.client;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

/**
 * Heartbeat of a connection. pulse() starts a thread that sends the pulse frame at once and then
 * every pulse frequency milliseconds. Each pulse counts one loss until feed() clears the count;
 * when the count is above the allowed lose times, the connection is dropped with an exception.
 */
public class PulseManager {

    private final IConnectionManager connection;
    private IPulseSendable sendable;
    private volatile int loseCount;
    private Thread thread;

    PulseManager(IConnectionManager connection) {
        this.connection = connection;
    }

    public synchronized PulseManager setPulseSendable(IPulseSendable sendable) {
        this.sendable = sendable;
        return this;
    }

    /**
     * Starts (or restarts) the heartbeat.
     */
    public synchronized void pulse() {
        dead();
        thread = ConnectionManagerImpl.newThread(this::run, "OkSocket-pulse");
        thread.start();
    }

    /**
     * Stops the heartbeat and clears the loss count.
     */
    public synchronized void dead() {
        loseCount = 0;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * An answer to the heartbeat arrived: clears the loss count.
     */
    public void feed() {
        loseCount = 0;
    }

    private void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                OkSocketOptions options = connection.getOption();
                if (loseCount > options.getPulseFeedLoseTimes()) {
                    connection.disconnect(new Exception("heartbeat lost " + loseCount
                            + " times, more than " + options.getPulseFeedLoseTimes()));
                    return;
                }
                IPulseSendable pulse;
                synchronized (this) {
                    pulse = sendable;
                }
                connection.send(pulse);
                loseCount++;
                Thread.sleep(options.getPulseFrequency());
            }
        } catch (InterruptedException ignored) {
        }
    }
}
