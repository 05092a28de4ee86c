package com.cmstopcloud.librarys.utils;

import android.location.Location;

/** Stand-in: the library's device location: none is known here. */
public class LocationUtils {
    private static final LocationUtils instance = new LocationUtils();

    public static LocationUtils getInstance() {
        return instance;
    }

    public Location getLocation() {
        return null;
    }

    public String getAreas() {
        return "";
    }
}
