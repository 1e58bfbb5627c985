/*
 * Formats a network interface's hardware address as lowercase hex pairs joined by colons.
 */
package com.valdarix.common.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's MAC address from its network interfaces (wlan0 first); "" when none can be read.
 */
public class MacAddress {
    public static String getMac(Context context) {
        try {
            String found = "";
            // Returns the wlan0 address as soon as it is seen. Otherwise the first interface with
            // an address wins, and "" is returned when none has one.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02x gives two digits even for negative bytes: byte -1 gives "ff" and 10
                    // gives "0a".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                if ("wlan0".equals(nif.getName())) {
                    return sb.toString();
                }
                if (found.isEmpty()) {
                    found = sb.toString();
                }
            }
            return found;
        } catch (Exception e) {
            // Any failure, including a missing interface list, gives "".
            return "";
        }
    }
}
