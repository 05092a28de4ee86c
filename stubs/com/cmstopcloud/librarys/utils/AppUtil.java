package com.cmstopcloud.librarys.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** Stand-in: the library's device helpers. */
public class AppUtil {
    public static String getLocalIP() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces()))
                for (InetAddress address : Collections.list(face.getInetAddresses()))
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
