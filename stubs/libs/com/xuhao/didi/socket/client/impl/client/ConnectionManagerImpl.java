// Stand-in for the OkSocket library (com.xuhao.didi): a small TCP client with only the members this app calls.
package com.xuhao.didi.socket.client.impl.client;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * A TCP connection over java.net.Socket. Connecting runs on its own thread; a reader thread cuts
 * the stream into frames with the options' reader protocol; writes go through one writer thread.
 */
public class ConnectionManagerImpl implements IConnectionManager {

    private static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    private static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    private static final String ACTION_DISCONNECTION = "action_disconnection";
    private static final String ACTION_READ_THREAD_START = "action_read_thread_start";
    private static final String ACTION_READ_THREAD_SHUTDOWN = "action_read_thread_shutdown";
    private static final String ACTION_READ_COMPLETE = "action_read_complete";
    private static final String ACTION_WRITE_COMPLETE = "action_write_complete";

    private final ConnectionInfo info;
    private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
    private final PulseManager pulseManager = new PulseManager(this);
    private volatile OkSocketOptions options = new OkSocketOptions();
    private Socket socket;
    private ExecutorService writer;
    private boolean connecting;
    /**
     * The exception given to disconnect(); reported instead of the reader's own.
     */
    private Exception disconnectCause;

    public ConnectionManagerImpl(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public synchronized void connect() {
        if (connecting || socket != null) {
            return;
        }
        connecting = true;
        startThread(this::doConnect, "OkSocket-connect");
    }

    private void doConnect() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(info.getIp(), info.getPort()),
                    options.getConnectTimeoutSecond() * 1000);
        } catch (IOException | RuntimeException e) {
            closeQuietly(s);
            synchronized (this) {
                connecting = false;
            }
            dispatch(r -> r.onSocketConnectionFailed(info, ACTION_CONNECTION_FAILED, e));
            return;
        }
        synchronized (this) {
            connecting = false;
            disconnectCause = null;
            socket = s;
            writer = Executors.newSingleThreadExecutor(task -> newThread(task, "OkSocket-writer"));
        }
        dispatch(r -> r.onSocketIOThreadStart(ACTION_READ_THREAD_START));
        dispatch(r -> r.onSocketConnectionSuccess(info, ACTION_CONNECTION_SUCCESS));
        startThread(() -> read(s), "OkSocket-reader");
    }

    /**
     * Reads frames until the stream ends or fails, then reports the shutdown and the
     * disconnection.
     */
    private void read(Socket s) {
        Exception cause;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                IReaderProtocol protocol = options.getReaderProtocol();
                byte[] head = new byte[protocol.getHeaderLength()];
                in.readFully(head);
                // The byte order is always big-endian here, whereas the library passes the read
                // byte order set in its options, which is big-endian unless it is changed.
                byte[] body = new byte[Math.max(0, protocol.getBodyLength(head, ByteOrder.BIG_ENDIAN))];
                in.readFully(body);
                OriginalData data = new OriginalData(head, body);
                dispatch(r -> r.onSocketReadResponse(info, ACTION_READ_COMPLETE, data));
            }
        } catch (Exception e) {
            cause = e;
        }
        pulseManager.dead();
        closeQuietly(s);
        synchronized (this) {
            if (socket == s) {
                socket = null;
                writer.shutdownNow();
                writer = null;
            }
            if (disconnectCause != null) {
                cause = disconnectCause;
            }
        }
        Exception reported = cause;
        dispatch(r -> r.onSocketIOThreadShutdown(ACTION_READ_THREAD_SHUTDOWN, reported));
        dispatch(r -> r.onSocketDisconnection(info, ACTION_DISCONNECTION, reported));
    }

    @Override
    public void disconnect(Exception e) {
        Socket s;
        synchronized (this) {
            s = socket;
            disconnectCause = e;
        }
        pulseManager.dead();
        if (s != null) {
            // The reader thread then fails on the closed socket and reports.
            closeQuietly(s);
        }
    }

    @Override
    public synchronized boolean isConnect() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public synchronized void send(ISendable sendable) {
        if (socket == null) {
            return;
        }
        Socket s = socket;
        writer.execute(() -> write(s, sendable));
    }

    private void write(Socket s, ISendable sendable) {
        try {
            OutputStream out = s.getOutputStream();
            out.write(sendable.parse());
            out.flush();
        } catch (IOException e) {
            disconnect(e);
            return;
        }
        if (sendable instanceof IPulseSendable) {
            dispatch(r -> r.onPulseSend(info, (IPulseSendable) sendable));
        } else {
            dispatch(r -> r.onSocketWriteResponse(info, ACTION_WRITE_COMPLETE, sendable));
        }
    }

    @Override
    public OkSocketOptions getOption() {
        return options;
    }

    @Override
    public void option(OkSocketOptions options) {
        this.options = options;
    }

    @Override
    public void registerReceiver(SocketActionAdapter receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    @Override
    public void unRegisterReceiver(SocketActionAdapter receiver) {
        receivers.remove(receiver);
    }

    @Override
    public PulseManager getPulseManager() {
        return pulseManager;
    }

    /**
     * Calls every receiver registered at this moment; one that a previous callback unregistered
     * is not called.
     */
    private void dispatch(Consumer<SocketActionAdapter> callback) {
        for (SocketActionAdapter receiver : receivers) {
            callback.accept(receiver);
        }
    }

    /**
     * Daemon threads, so an open connection does not keep a JVM alive.
     */
    static Thread newThread(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

    static void startThread(Runnable task, String name) {
        newThread(task, name).start();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
