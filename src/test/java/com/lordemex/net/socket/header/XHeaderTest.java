package com.lordemex.net.socket.header;

import static org.junit.Assert.assertEquals;

import com.lordemex.net.socket.entity.SendData;
import com.xuhao.didi.core.protocol.IReaderProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A frame the app sends is read back by the reader protocol and XHeader with the same fields.
 */
@RunWith(RobolectricTestRunner.class)
public class XHeaderTest {

    /**
     * MyReaderProtocol is package-private in com.lordemex.net.socket; it is used through the
     * library interface the socket reader sees.
     */
    private static IReaderProtocol readerProtocol() throws Exception {
        Constructor<?> c = Class.forName("com.lordemex.net.socket.MyReaderProtocol").getDeclaredConstructor();
        c.setAccessible(true);
        return (IReaderProtocol) c.newInstance();
    }

    @Test
    public void sentFrameDecodesToItsHeaderAndBodyLength() throws Exception {
        String body = "{\"token\":\"t\",\"name\":\"客房\"}";
        SendData sendData = new SendData((short) 2, (short) 2, body);
        byte[] frame = sendData.parse();
        byte[] head = Arrays.copyOf(frame, 15);

        int bodyLength = body.getBytes(StandardCharsets.UTF_8).length;
        assertEquals(bodyLength, readerProtocol().getBodyLength(head, ByteOrder.BIG_ENDIAN));

        XHeader header = new XHeader().decode(ByteBuffer.wrap(head));
        assertEquals(31, header.getFlag());
        assertEquals(15 + bodyLength, header.getLength());
        assertEquals(6, header.getVersion());
        assertEquals(2, header.getServiceId());
        assertEquals(2, header.getCommandId());
        assertEquals(sendData.getHead().getSeqnum(), header.getSeqnum());
        assertEquals(0, header.getReserved());
        // Encoding the decoded header gives the same 15 bytes back.
        assertEquals(ByteBuffer.wrap(head), header.encode());
    }

    @Test
    public void shortHeaderGivesNoBody() throws Exception {
        assertEquals(0, readerProtocol().getBodyLength(new byte[10], ByteOrder.BIG_ENDIAN));
    }
}
