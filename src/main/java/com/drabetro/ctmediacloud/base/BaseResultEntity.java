/*
 * A result envelope holding a boolean state and a data object whose common field is kept as a raw
 * string.
 */
package com.drabetro.ctmediacloud.base;

public class BaseResultEntity {
    public boolean state;
    public Data data;

    public boolean isState() {
        return state;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String common;

        public String getCommon() {
            return common;
        }
    }
}
