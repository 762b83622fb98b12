package com.lordemex.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.lordemex.Host;
import com.lordemex.entity.LoginEntity;
import com.lordemex.net.socket.header.XHeader;
import com.lordemex.ottobus.BusProvider;
import com.lordemex.ottobus.event.SocketEvent;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * The socket rules, SocketManager against a peer this test plays by hand: the login answer counts
 * only under the login's sequence number (else the login times out and the app connects again),
 * and heartbeat answers feed the pulse while silence drops the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {
    private final List<Integer> codes = new ArrayList<>();
    private ServerSocket peer;
    private SocketManager manager;
    private LoginEntity login;

    @Subscribe
    public void onSocket(SocketEvent event) {
        codes.add(event.getCode());
    }

    @Before
    public void setUp() throws Exception {
        Host.prepare(false);
        BusProvider.getInstance().register(this);
        peer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        manager = new SocketManager(new Handler(Looper.getMainLooper()));
        login = new LoginEntity();
        login.userId = "10001";
        login.token = "token";
        login.type = 6;
        manager.setAddress("127.0.0.1", peer.getLocalPort(), login);
    }

    @After
    public void tearDown() throws Exception {
        manager.logout();
        peer.close();
        BusProvider.getInstance().unregister(this);
    }

    @Test
    public void loginAnswerCountsOnlyUnderTheLoginsSequenceNumber() throws Exception {
        // The app waits 8 s for the answer; 1 s keeps the test short.
        set("connectTimeOutSeconds", 1);
        manager.connect();
        Socket pad = accept();
        XHeader login = read(pad);
        assertEquals(1, login.getServiceId());
        assertEquals(1, login.getCommandId());
        send(pad, 2, (short) (login.getSeqnum() + 1), "{\"result\":0}");
        assertTrue(Host.runUntil(() -> codes.contains(7), 4000));
        assertFalse(manager.isConnect());

        // The app connects again by itself; an answer under the login's number holds.
        codes.clear();
        pad = accept();
        login = read(pad);
        send(pad, 2, login.getSeqnum(), "{\"result\":0}");
        Host.run(2500);
        assertTrue(codes.contains(2));
        assertFalse(codes.contains(7));
        assertTrue(manager.isConnect());
    }

    @Test
    public void heartbeatAnswersKeepTheConnectionAndSilenceDropsIt() throws Exception {
        // The app beats every 15 s; 300 ms keeps the test short.
        set("heartDelayTime", 300L);
        manager.connect();
        Socket pad = accept();
        send(pad, 2, read(pad).getSeqnum(), "{\"result\":0}");
        for (int i = 0; i < 4; i++) {
            XHeader beat = read(pad);
            assertEquals(3, beat.getCommandId());
            send(pad, 4, beat.getSeqnum(), "");
        }
        assertTrue(Host.runUntil(() -> codes.contains(6), 2000));
        assertTrue(manager.isConnect());

        // Unanswered beats close the connection: the app reports its IO shut down (offline).
        assertTrue(Host.runUntil(() -> codes.contains(12), 3000));
        assertFalse(manager.isConnect());
    }

    @Test
    public void afterALogoutTheAppDoesNotConnectAgain() throws Exception {
        // The login goes unanswered, and the user logs out before the app connects again (3 s).
        set("connectTimeOutSeconds", 1);
        manager.connect();
        read(accept());
        assertTrue(Host.runUntil(() -> codes.contains(7), 4000));
        manager.logout();
        codes.clear();
        Host.run(3500);
        assertFalse(codes.contains(-1));

        // The same after the connection drops: the peer closes it.
        manager.setAddress("127.0.0.1", peer.getLocalPort(), login);
        manager.connect();
        Socket pad = accept();
        send(pad, 2, read(pad).getSeqnum(), "{\"result\":0}");
        assertTrue(Host.runUntil(() -> codes.contains(2), 2000));
        pad.close();
        assertTrue(Host.runUntil(() -> codes.contains(12), 4000));
        manager.logout();
        codes.clear();
        Host.run(3500);
        assertFalse(codes.contains(-1));

        // The same after a failed connection: nothing listens any more.
        peer.close();
        manager.setAddress("127.0.0.1", peer.getLocalPort(), login);
        manager.connect();
        assertTrue(Host.runUntil(() -> codes.contains(1), 4000));
        manager.logout();
        codes.clear();
        Host.run(3500);
        assertFalse(codes.contains(-1));
    }

    private void set(String name, Object value) throws Exception {
        Field field = SocketManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(manager, value);
    }

    /** Accepts the app's connection while the main looper runs (the app reconnects from it). */
    private Socket accept() {
        CompletableFuture<Socket> pad = CompletableFuture.supplyAsync(() -> {
            try {
                return peer.accept();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(Host.runUntil(pad::isDone, 6000));
        return pad.join();
    }

    /** Reads one frame the app sent and returns its header. */
    private static XHeader read(Socket pad) throws IOException {
        pad.setSoTimeout(3000);
        DataInputStream in = new DataInputStream(pad.getInputStream());
        byte[] head = new byte[15];
        in.readFully(head);
        XHeader header = new XHeader().decode(ByteBuffer.wrap(head));
        in.readFully(new byte[header.getLength() - 15]);
        return header;
    }

    /** Sends a service 1 frame with the given command, sequence number and body. */
    private static void send(Socket pad, int command, short seqnum, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        XHeader header = new XHeader().setServiceId((short) 1).setCommandId((short) command).setSeqnum(seqnum);
        header.setFlag((byte) 31);
        header.setVersion((short) 6);
        header.setLength(15 + bytes.length);
        pad.getOutputStream().write(ByteBuffer.allocate(15 + bytes.length).put(header.encode()).put(bytes).array());
        pad.getOutputStream().flush();
    }
}
