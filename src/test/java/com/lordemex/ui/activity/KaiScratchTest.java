package com.lordemex.ui.activity;

import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KaiScratchTest {
    @Test
    public void clock() throws Exception {
        long a = System.currentTimeMillis();
        long s = SystemClock.currentThreadTimeMillis();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(120000));
        long b = System.currentTimeMillis();
        long app = com.lordemex.utils.VersionUtils.class.getName().length();
        System.out.println("KAI test-diff=" + (b - a) + " app=" + appNow());
    }
    static long appNow() { return System.currentTimeMillis(); }
}
