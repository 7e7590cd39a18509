package com.alvonia.insight.utils;

import java.util.Locale;

public class AirportCodeUtils {

    /**
     * Test servers are named after the airport code of their site, as the first three letters of
     * the host name ("fra1.example.net" gives "FRA"). Addresses and other names give "".
     */
    public static String getAirportCode(String server) {
        if (server == null) {
            return "";
        }

        String label = server.split("\\.")[0];
        if ((label.length() < 3) || !label.substring(0, 3).matches("[A-Za-z]{3}")
                || ((label.length() > 3) && Character.isLetter(label.charAt(3)))) {
            return "";
        }

        return label.substring(0, 3).toUpperCase(Locale.US);
    }
}
