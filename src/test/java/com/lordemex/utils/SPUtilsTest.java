/*
 * Checks SPUtils booleans stored with a lifetime: a timed value reads back the caller's default
 * once its lifetime has passed, and a later plain set drops the earlier lifetime so the value
 * stays.
 */
package com.lordemex.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The timed flags InitlazeActivity keeps after a permission is denied.
 */
@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void timedValueIsGoneAfterItsExpiry() throws Exception {
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.setBoolean("denied", true, 1);
        assertTrue(sp.getBoolean("denied", false));

        // The real clock is used: this 1.1 s sleep outlasts the lifetime of 1 set above, so
        // getBoolean falls back to the default false.
        Thread.sleep(1100);
        assertFalse(sp.getBoolean("denied", false));
    }

    @Test
    public void plainSetDropsAnEarlierExpiry() throws Exception {
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.setBoolean("shown", false, 1);
        // With no lifetime, this set must clear the earlier expiry; otherwise true would be gone
        // after the sleep.
        sp.setBoolean("shown", true);

        Thread.sleep(1100);
        assertTrue(sp.getBoolean("shown", false));
    }
}
