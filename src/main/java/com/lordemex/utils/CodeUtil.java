package com.lordemex.utils;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CodeUtil {

    /**
     * A pseudo-unique device id built only from android.os.Build fields, so it needs no
     * permission and stays the same across installs on the same device and system build. Devices
     * of the same model and build share it.
     */
    public static String getUniquePsuedoID() {
        String source = Build.BOARD + "/" + Build.BRAND + "/" + Build.DEVICE + "/" + Build.DISPLAY + "/"
                + Build.HOST + "/" + Build.ID + "/" + Build.MANUFACTURER + "/" + Build.MODEL + "/"
                + Build.PRODUCT + "/" + Build.TAGS + "/" + Build.TYPE + "/" + Build.USER + "/"
                + Build.HARDWARE + "/" + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
