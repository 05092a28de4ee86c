package com.cmstopcloud.librarys.utils;

import android.text.format.DateFormat;

/** Stand-in: the library's time formatting. */
public class TimerUtils {
    public static String formatFreshDateTime(long millis) {
        return DateFormat.format("MM-dd HH:mm", millis).toString();
    }
}
