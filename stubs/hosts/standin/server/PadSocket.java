/*
 * Part of the stand-in for the control server (a server that commands other machines): its TCP
 * socket, where pads log in, send heartbeats and receive pushes.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Service 1: login (command 1, answered by command 2 with the request's sequence number) and
 * heartbeat (command 3, answered by command 4). Service 2: pushes (command 1) and the pad's
 * acknowledgements of them (command 2, which need no answer).
 */
final class PadSocket {
    private final ControlServer server;
    private final ServerSocket serverSocket;
    private final List<Pad> pads = new CopyOnWriteArrayList<>();
    private final AtomicInteger seqnum = new AtomicInteger();

    PadSocket(ControlServer server) throws IOException {
        this.server = server;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "standin-server-socket");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Pad pad : pads) {
            pad.close();
        }
    }

    /**
     * Sends a push (service 2 command 1) to every connection logged in as the user.
     */
    void push(String userId, JsonObject message) {
        for (Pad pad : pads) {
            if (userId.equals(pad.userId)) {
                pad.send(new Frame(2, 1, nextSeqnum(), message.toString()));
            }
        }
    }

    /**
     * Tells the user's logged-in connections, by the login result the app reads, that their token
     * no longer holds; they get no more pushes.
     */
    void expire(String userId, int result) {
        for (Pad pad : pads) {
            if (userId.equals(pad.userId)) {
                pad.userId = null;
                pad.send(new Frame(1, 2, nextSeqnum(), loginResult(result)));
            }
        }
    }

    /**
     * Pushes the kick-out to the user's logged-in connections other than keep; they get no more
     * pushes.
     */
    void kickOut(String userId, Pad keep) {
        for (Pad pad : pads) {
            if (pad != keep && userId.equals(pad.userId)) {
                pad.userId = null;
                pad.send(new Frame(2, 1, nextSeqnum(), server.pushMessage(2, 20, userId).toString()));
            }
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Pad pad = new Pad(serverSocket.accept());
                pads.add(pad);
                Thread reader = new Thread(pad::readLoop, "standin-server-pad");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed by close()
            }
        }
    }

    private void onFrame(Pad pad, Frame frame) {
        if (frame.serviceId == 1 && frame.commandId == 1) {
            JsonObject body = JsonParser.parseString(frame.body).getAsJsonObject();
            String token = body.has("token") ? body.get("token").getAsString() : null;
            JsonObject data = body.getAsJsonObject("data");
            String userId = data != null && data.has("uid") ? data.get("uid").getAsString() : null;
            int result = server.socketLoginResult(userId, token);
            if (result == 0) {
                kickOut(userId, pad);
                pad.userId = userId;
            }
            pad.send(new Frame(1, 2, frame.seqnum, loginResult(result)));
        } else if (frame.serviceId == 1 && frame.commandId == 3) {
            pad.send(new Frame(1, 4, frame.seqnum, ""));
        }
    }

    private static String loginResult(int result) {
        JsonObject body = new JsonObject();
        body.addProperty("result", result);
        return body.toString();
    }

    private short nextSeqnum() {
        return (short) seqnum.incrementAndGet();
    }

    /**
     * One pad connection; userId is set once its socket login succeeded.
     */
    final class Pad {
        private final Socket socket;
        private final OutputStream out;
        volatile String userId;

        Pad(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    onFrame(this, Frame.read(in));
                }
            } catch (IOException | RuntimeException e) {
                // the pad went away or sent something that is no frame
            } finally {
                close();
            }
        }

        synchronized void send(Frame frame) {
            try {
                out.write(frame.encode());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            pads.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
