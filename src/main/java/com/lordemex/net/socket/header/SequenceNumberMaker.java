package com.lordemex.net.socket.header;

/**
 * Hands out frame sequence numbers: 1, 2, ... up to Short.MAX_VALUE, then starts again at 1.
 */
public class SequenceNumberMaker {
    private static final SequenceNumberMaker INSTANCE = new SequenceNumberMaker();
    private short current = 0;

    private SequenceNumberMaker() {
    }

    public static SequenceNumberMaker getInstance() {
        return INSTANCE;
    }

    public synchronized short make() {
        if (current == Short.MAX_VALUE) {
            current = 0;
        }
        return ++current;
    }
}
