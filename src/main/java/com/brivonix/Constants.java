/*
 * Holds fixed build strings and a log tag; isProduction compares VERSION_TYPE with "production".
 */
package com.brivonix;

public class Constants {
    public static final String VERSION_TYPE = "production";
    public static final String BUILD = "1.0.0";
    public static final String TAG = "wallpaper";

    public static boolean isProduction() {
        return VERSION_TYPE.equals("production");
    }
}
