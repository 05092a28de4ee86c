package com.xutils.common.util;

/** Stand-in: the HTTP library's parameter pair. */
public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
