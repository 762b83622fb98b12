package com.lordemex.ottobus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's single event bus. ThreadEnforcer.ANY: the managers post from inside their Retrofit
 * callbacks, which are not always on the main thread (off Android's runtime Retrofit delivers
 * them on OkHttp's threads). Subscribers run on the posting thread.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
