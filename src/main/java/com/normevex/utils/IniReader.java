/*
 * Reads the selected and normal tab text colours from the UiName.ini asset as hex strings and
 * returns them with a leading "#", falling back to built-in values.
 */
package com.normevex.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Properties;

public class IniReader {
    /**
     * 读取颜色分割选择器配置文件
     */
    public static String[] readIniColorSelector(Context context) {
        // Index 0 holds the selected colour and index 1 the normal colour; both keep these values
        // if opening or parsing the asset throws, because the catch only logs.
        String[] selector = {"00C8D2", "FFFFFF"};
        try {
            Properties prop = new Properties();
            AssetManager assetManager = context.getAssets();
            try (InputStream in = assetManager.open("UiName.ini")) {
                prop.load(in);
            }
            // The defaults apply when UiName.ini cannot be read, lacks the key or its value is
            // blank.
            selector[0] = getProperty(prop, "tabtextselected", "00C8D2");
            selector[1] = getProperty(prop, "tabtextnormal", "FFFFFF");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each entry lacking "#" anywhere gets one prefixed, e.g. "00C8D2" becomes "#00C8D2"; an
        // entry that already contains "#" is left unchanged.
        for (int i = 0; i < selector.length; i++) {
            String text = selector[i];
            if (text.indexOf("#") == -1) {
                text = "#" + text;
                selector[i] = text;
            }
        }
        return selector;

    }

    /**
     * Returns the trimmed value, e.g. " FF0000 " gives "FF0000"; a missing or whitespace-only
     * value yields defaultValue.
     */
    private static String getProperty(Properties prop, String key, String defaultValue) {
        try {
            String value = prop.getProperty(key);
            if (value != null && !value.trim().equals("")) {
                return value.trim();
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
