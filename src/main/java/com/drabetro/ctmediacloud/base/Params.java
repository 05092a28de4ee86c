/*
 * An insertion-ordered map of String request fields; HttpRequest sends them in that order.
 */
package com.drabetro.ctmediacloud.base;

import java.util.LinkedHashMap;

public class Params extends LinkedHashMap<String, String> {
}
