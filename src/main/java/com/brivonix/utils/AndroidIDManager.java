/*
 * Produces a device identifier that persists across runs. getID returns the value cached in
 * memory; failing that, the one stored in private shared preferences; failing that, it derives a
 * UUID from ANDROID_ID and saves it.
 */
package com.brivonix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;

public class AndroidIDManager {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static String uuid;

    /**
     * A name-based UUID built from the ANDROID_ID bytes is the same on every call for one device.
     * The single fixed ID value checked below gets a random UUID instead.
     */
    private static String getUniqueID(final Context context) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID _uuid;
        try {
            if ("9774d56d682e549c".equals(androidId)) {
                _uuid = UUID.randomUUID();
            } else {
                _uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            }
        } catch (Exception e) {
            // Wraps any failure, including a null ANDROID_ID reaching getBytes, in an unchecked
            // exception.
            throw new RuntimeException(e);
        }
        return _uuid.toString();
    }

    private static void saveID(final SharedPreferences prefs, final String id) {
        prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
    }

    private static String readID(final SharedPreferences prefs) {
        return prefs.getString(PREFS_DEVICE_ID, null);
    }

    /**
     * Synchronized so that two concurrent first calls cannot each generate and save a different
     * id.
     */
    synchronized static String getID() {
        if (uuid == null) {
            final Context context = AppActivity.getContext();
            final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            uuid = readID(prefs);
            if (uuid == null) {
                uuid = getUniqueID(context);
                saveID(prefs, uuid);
            }
        }
        return uuid;
    }
}
