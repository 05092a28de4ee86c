package com.cmstopcloud.librarys.utils;

/** Stand-in: the library's string helpers. */
public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
