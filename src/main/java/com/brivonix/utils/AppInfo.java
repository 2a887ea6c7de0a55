/*
 * Gathers device, locale, carrier and identifier details into a JSON object. createInstance must
 * be called with the activity before getInstance returns anything but null. initSysInfo reads
 * TelephonyManager, reading the SIM serial, device id and software version only when
 * READ_PHONE_STATE is granted, then builds the JSON, stores it and returns its text.
 * getRegisterInfo returns that stored text, or null if initSysInfo has not run. The device_id
 * field comes from OpenUDID when available and from AndroidIDManager otherwise.
 */
package com.brivonix.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    /**
     * Replaced on each createInstance call; getInstance returns null before the first such call.
     */
    private static AppInfo instance;
    private AppActivity context;
    /**
     * Assigned only by initSysInfo; getRegisterInfo reads it while holding this object's lock.
     */
    private JSONObject sysinfo;

    private AppInfo(AppActivity context) {
        this.context = context;
    }

    public static AppInfo createInstance(AppActivity context) {
        instance = new AppInfo(context);
        return instance;
    }

    public static AppInfo getInstance() {
        return instance;
    }

    /**
     * Maps TelephonyManager phone type constants to short labels. Any other value is returned as
     * its decimal text.
     */
    private String getPhoneTypeString(int type) {
        String typeString;
        switch (type) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                typeString = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                typeString = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                typeString = "SIP";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                typeString = "NONE";
                break;
            default:
                typeString = String.valueOf(type);
                break;
        }
        return typeString;
    }

    public String getRegisterInfo() {
        String reg_info;
        // Returns null until initSysInfo has built the object.
        synchronized (this) {
            if (sysinfo == null) {
                reg_info = null;
            } else {
                reg_info = sysinfo.toString();
            }
        }
        return reg_info;
    }

    public String initSysInfo() {
        // These start empty, so the JSON carries empty strings when the permission is missing.
        // phonenumber is never assigned below, so phone_number is always empty.
        String simserialno = "",
                imei = "",
                phonenumber = "",
                softwareversion = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Values that need the permission; without READ_PHONE_STATE they keep their empty
            // defaults. If a getter returns null, JSONObject.put removes that key instead of
            // storing it.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED){
                simserialno = tm.getSimSerialNumber();
                imei = tm.getDeviceId();
                softwareversion = tm.getDeviceSoftwareVersion();
            }

            // These carrier and locale getters run whether or not the permission was granted.
            String operatorname = tm.getNetworkOperatorName();
            String simcountrycode = tm.getSimCountryIso();
            String simoperator = tm.getSimOperatorName();
            String phonetype = getPhoneTypeString(tm.getPhoneType());
            String language = getPreferredLanguage();
            String network_country_code = tm.getNetworkCountryIso();

            // A new object is built on every call and replaces any earlier result.
            sysinfo = new JSONObject();
            sysinfo.put("manufacturer", Build.MANUFACTURER);
            sysinfo.put("model", Build.MODEL);
            sysinfo.put("product", Build.PRODUCT);
            sysinfo.put("language", language);
            sysinfo.put("package_name", context.getPackageName());
            sysinfo.put("source", "newspark_gp"); //TODO mettre le nom du market choisi
            // getOpenUDID supplies the value, from either OpenUDID or AndroidIDManager.
            sysinfo.put("device_id", "udid_" + getOpenUDID());
            sysinfo.put("imei", imei);
            sysinfo.put("country", Locale.getDefault().getCountry());
            sysinfo.put("phone_number", phonenumber);
            sysinfo.put("software_version", softwareversion);
            sysinfo.put("oper_name", operatorname);
            sysinfo.put("sim_country_code", simcountrycode);
            sysinfo.put("sim_operator", simoperator);
            sysinfo.put("sim_serial_no", simserialno);
            sysinfo.put("phone_type", phonetype);
            sysinfo.put("network_country_code", network_country_code);

        } catch (JSONException e) {
            // After a JSONException, sysinfo keeps only the keys put before the failure, and that
            // partial text is what gets logged and returned.
            e.printStackTrace();
        }
        Log.d("Register INFO", sysinfo.toString());
        return sysinfo.toString();
    }

    /**
     * Uses OpenUDID when its manager is initialized and it returns a non-empty value. Otherwise it
     * falls back to AndroidIDManager.getID, which persists its own id.
     */
    private static String getOpenUDID() {
        String UDID = null;

        //First try OpenUDID_manager
        if (OpenUDID_manager.isInitialized()) {
            UDID = OpenUDID_manager.getOpenUDID();
        }

        //try AndroidIDManager if not initialized or if UDID == null;
        if (UDID == null || UDID.isEmpty()) {
            UDID = AndroidIDManager.getID();
        }
        return UDID;
    }

    /**
     * Returns the default locale's language code, for example "en".
     */
    public String getPreferredLanguage() {
        return Locale.getDefault().getLanguage();
    }

}
