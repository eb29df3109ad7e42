/*
 * Static helpers: an email pattern check with an inverted result used by Dialog.isValid, a long
 * toast that swallows exceptions, and a connectivity check across every network the
 * ConnectivityManager reports.
 */
package com.ralvalor.ralvalor.wifi_connect_hub.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.regex.Pattern;

public class Utils {
    // Returns true when the address does NOT match the pattern
    public static Boolean checkEmail(String email) {
        String EMAIL_REGIX = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-]+))*(\\.([a-zA-Z]{2,}))$";
        Pattern pattern = Pattern.compile(EMAIL_REGIX);
        return !pattern.matcher(email).matches();
    }

    public static void toast(Context c, String msg) {
        // Exceptions from building or showing the toast are printed rather than thrown, so callers
        // never fail on a toast.
        try {
            Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether outside network is available i.e. internet is on or not
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isInternetAvailableOnWifi = false;
        boolean isInternetAvailableOnMobile = false;
        // Only networks of type WIFI or MOBILE that report connected count; other types are
        // ignored, and an empty array leaves both flags false.
        NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo singleNetworkInfo : networkInfoArray) {
            if (singleNetworkInfo.getTypeName().equalsIgnoreCase("WIFI") && singleNetworkInfo.isConnected()) {
                isInternetAvailableOnWifi = true;
            }
            if (singleNetworkInfo.getTypeName().equalsIgnoreCase("MOBILE") && singleNetworkInfo.isConnected()) {
                isInternetAvailableOnMobile = true;
            }

        }
        // True when either a WIFI or a MOBILE network is connected.
        if (isInternetAvailableOnWifi || isInternetAvailableOnMobile) {
            return true;
        } else {
            return false;
        }
    }

    public static void logCrash(String msg) {
    }
}
