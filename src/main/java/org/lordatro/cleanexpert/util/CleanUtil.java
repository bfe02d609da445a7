/*
 * Turns a byte count into a short readable size, such as "1.2 MB", through Android's Formatter.
 */
package org.lordatro.cleanexpert.util;

import android.content.Context;
import android.text.format.Formatter;

public class CleanUtil {

    public static String formatShortFileSize(Context context, long size) {
        return Formatter.formatShortFileSize(context, size);
    }
}
