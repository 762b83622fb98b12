package com.lordemex.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtilcll {

    /**
     * Reads a raw resource as UTF-8 text, line by line. With keepLineBreaks false the lines are
     * joined without separators (the app's raw texts carry literal "\n" sequences instead);
     * with true each line ends with '\n'. Returns "" if the resource cannot be read.
     */
    public static String readFileFromRaw(Context context, int rawId, boolean keepLineBreaks) {
        StringBuilder sb = new StringBuilder();
        try (InputStream in = context.getResources().openRawResource(rawId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                if (keepLineBreaks) {
                    sb.append('\n');
                }
            }
        } catch (IOException e) {
            return "";
        }
        return sb.toString();
    }
}
