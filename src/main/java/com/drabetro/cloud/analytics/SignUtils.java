/*
 * Signs a parameter map. The pairs are sorted by key through a TreeMap and joined as key=value
 * with "&", and the time is appended with no separator. The MD5 of that UTF-8 text is then
 * returned as hex.
 */
package com.drabetro.cloud.analytics;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {
    public static String sign(Map<String, String> params, String time) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet())
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        try {
            // "%032x" restores leading zeros that BigInteger drops, so the result is always 32
            // lowercase hex digits. For example, {b=2, a=1} with time "t" hashes "a=1&b=2t".
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.append(time).toString().getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
