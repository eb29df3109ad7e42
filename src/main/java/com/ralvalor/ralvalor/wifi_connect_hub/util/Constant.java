/*
 * Holds two base URL strings, one for the hub and one for the server.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.util;

public class Constant {
    public static String BASE_URL_HUB = "http://10.0.0.1/";
    public static String BASE_URL_SERVER = "https://app-backend.example/";
}
