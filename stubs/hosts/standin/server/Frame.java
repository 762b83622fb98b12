/*
 * Part of the stand-in for the control server (a server that commands other machines): one frame of
 * the socket protocol the pad app speaks.
 */
package standin.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A 15-byte big-endian header (flag 31, total length including the header, version 6, service id,
 * command id, sequence number, reserved 0) followed by a UTF-8 JSON body.
 */
final class Frame {
    static final int HEADER_LENGTH = 15;
    static final byte FLAG = 31;
    static final short VERSION = 6;

    final short serviceId;
    final short commandId;
    final short seqnum;
    final String body;

    Frame(int serviceId, int commandId, short seqnum, String body) {
        this.serviceId = (short) serviceId;
        this.commandId = (short) commandId;
        this.seqnum = seqnum;
        this.body = body;
    }

    /**
     * Reads one frame; a wrong flag or a length shorter than the header ends the stream.
     */
    static Frame read(DataInputStream in) throws IOException {
        byte flag = in.readByte();
        int length = in.readInt();
        if (flag != FLAG || length < HEADER_LENGTH) {
            throw new IOException("not a frame: flag " + flag + ", length " + length);
        }
        in.readShort(); // version
        short serviceId = in.readShort();
        short commandId = in.readShort();
        short seqnum = in.readShort();
        in.readShort(); // reserved
        byte[] body = new byte[length - HEADER_LENGTH];
        in.readFully(body);
        return new Frame(serviceId, commandId, seqnum, new String(body, StandardCharsets.UTF_8));
    }

    byte[] encode() {
        byte[] bodyBytes = body.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH + bodyBytes.length);
        buffer.put(FLAG);
        buffer.putInt(HEADER_LENGTH + bodyBytes.length);
        buffer.putShort(VERSION);
        buffer.putShort(serviceId);
        buffer.putShort(commandId);
        buffer.putShort(seqnum);
        buffer.putShort((short) 0);
        buffer.put(bodyBytes);
        return buffer.array();
    }
}
