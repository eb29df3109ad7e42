/*
 * Stores and reads small app settings in one private SharedPreferences file under ROOT_KEY: an
 * email, an account-created flag, an auth token, a device id and a dual-tile flag. Each setter
 * opens the file, writes one key and saves with apply(), so the next getter in the same process
 * sees the value at once while the disk write happens in the background. Getters return a default
 * when the key is missing: an empty string for text and false for flags.
 */
package com.ralvalor.ralvalor.wifi_connect_hub;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferencesData {
    private static final String ROOT_KEY = "wtw";

    public static void setPreferenceEmail(Context context, String email) {

        SharedPreferences sp = context.getSharedPreferences(ROOT_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("email", email);
        editor.apply();
    }

    public static String getPreferenceEmail(Context context) {

        SharedPreferences sp = context.getSharedPreferences(ROOT_KEY, Context.MODE_PRIVATE);
        return sp.getString("email", "");
    }


    /**
     * A null isCreate fails when it is unboxed for putBoolean.
     */
    public static void setIsCreateAc(Context context, Boolean isCreate) {
        SharedPreferences sp = context.getSharedPreferences(ROOT_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isCreate", isCreate);
        editor.apply();
    }

    public static Boolean IsCreateAccount(Context context) {

        SharedPreferences sp = context.getSharedPreferences(ROOT_KEY, Context.MODE_PRIVATE);
        return sp.getBoolean("isCreate", false);
    }

    public static void setToken(Context context, String token) {
        SharedPreferences sp = context.getSharedPreferences(ROOT_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        editor.apply();
    }

    public static String getToken(Context context) {

        SharedPreferences sp = context.getSharedPreferences(ROOT_KEY, Context.MODE_PRIVATE);
        // The result is never empty: with no stored token it is just "Bearer ", and a stored "abc"
        // gives "Bearer abc".
        return "Bearer "+sp.getString("token", "");
    }

    public static void setDeviceId(Context context, String deviceName) {
        SharedPreferences sp = context.getSharedPreferences(ROOT_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("deviceId", deviceName);
        Log.e("Token-->","-->"+deviceName);
        editor.apply();
    }

    public static String getDeviceId(Context context) {

        SharedPreferences sp = context.getSharedPreferences(ROOT_KEY, Context.MODE_PRIVATE);
        String str=sp.getString("deviceId", "");
        // Only the text before the first space is returned, so "dev1 kitchen" gives "dev1", and an
        // empty stored value gives "".
        String str1[]=str.split(" ");
        Log.e("Get Token-->","-->"+str1[0]);
        return str1[0];
    }


    public static void setIsDualTilt(Context context, boolean isDualTile) {
        SharedPreferences sp = context.getSharedPreferences(ROOT_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isDualTile", isDualTile);
        editor.apply();
    }

    public static boolean isDualTile(Context context) {

        SharedPreferences sp = context.getSharedPreferences(ROOT_KEY, Context.MODE_PRIVATE);
        return sp.getBoolean("isDualTile", false);
    }
}
