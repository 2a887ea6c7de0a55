/*
 * Robolectric tests that launch AppActivity, give the device a known ANDROID_ID and drive
 * InvokeHelper's script entry points. Results are read back through Robolectric shadows: the
 * register-info JSON, started intents, toasts, the media scanner's saved paths and the scripts
 * sent back, which the bridge stub logs under its class name. AndroidIDManager's cached ID is
 * cleared before each test so that each ID rule is checked on its own.
 */
package com.brivonix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivonix.tools.Functions;
import com.brivonix.utils.AndroidIDManager;
import com.brivonix.utils.AppInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvokeHelperTest {
    private AppActivity activity;

    @Before
    public void launch() throws Exception {
        // setup() runs onCreate, which hands the activity to InvokeHelper; every InvokeHelper call
        // in these tests depends on it.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        giveDeviceAndroidId("a1b2c3d4e5f60718");
    }

    /** Sets the device's ANDROID_ID and drops the ID that AndroidIDManager keeps from an earlier test. */
    private void giveDeviceAndroidId(String androidId) throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // The name must match AndroidIDManager's private static field, or getDeclaredField throws
        // NoSuchFieldException; set(null, null) works because the field is static.
        Field cached = AndroidIDManager.class.getDeclaredField("uuid");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    private String registered(String key) throws Exception {
        return new JSONObject(InvokeHelper.getRegisterInfo()).getString(key);
    }

    private List<String> scriptCalls() {
        // Scripts sent back to the game, in call order, as the bridge stub logged them.
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream().map(log -> log.msg).toList();
    }

    @Test
    public void registerInfoDescribesTheDevice() throws Exception {
        String text = InvokeHelper.getRegisterInfo();
        JSONObject info = new JSONObject(text);
        assertEquals("com.brivonix", info.getString("package_name"));
        assertEquals("newspark_gp", info.getString("source"));
        // Expected ID: "udid_" plus the name-based (version 3) UUID of the ANDROID_ID's UTF-8
        // bytes.
        String id = "udid_" + UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes("utf8"));
        assertEquals(id, info.getString("device_id"));
        assertEquals("", info.getString("imei"));
        assertEquals("", info.getString("software_version"));
        assertEquals("", info.getString("sim_serial_no"));
        // A second query gives the same ID, and InvokeHelper returns the same text as AppInfo.
        assertEquals(id, registered("device_id"));
        assertEquals(text, AppInfo.getInstance().getRegisterInfo());
    }

    @Test
    public void sendEmailOpensAMailApp() {
        InvokeHelper.sendEmail("a@b.c", "Hi there", "x&y");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The '@', the space and the '&' are percent-encoded, so the '&' in the body cannot start
        // a new parameter; with a null subject, the subject parameter is left out.
        assertEquals("mailto:a%40b.c?subject=Hi%20there&body=x%26y", intent.getDataString());
        InvokeHelper.sendEmail("a@b.c", null, "x&y");
        assertEquals("mailto:a%40b.c?body=x%26y", shadowOf(activity).getNextStartedActivity().getDataString());

        // From here startActivity throws when no activity resolves the intent, which drives
        // sendEmail into its no-mail-app toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        InvokeHelper.sendEmail("a@b.c", null, null);
        assertEquals("Sorry, no email app found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStoreElseTheWebPage() {
        InvokeHelper.rateThisApp();
        assertEquals("market://details?id=com.brivonix", shadowOf(activity).getNextStartedActivity().getDataString());

        // With checks on, the market: link has no handler, so the web page is the fallback; the
        // ResolveInfo added for that exact intent lets the second start succeed.
        shadowOf(activity.getApplication()).checkActivities(true);
        String page = "http://play.google.com/store/apps/details?id=com.brivonix";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        InvokeHelper.rateThisApp();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void toastShowsTheText() {
        InvokeHelper.toast("Saved", 0);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveToGallaryCopiesTheImageAndAnswersTheScript() throws Exception {
        File image = new File(activity.getCacheDir(), "shot.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(image.toPath(), bytes);
        InvokeHelper.saveToGallary(image.getPath(), 7);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png");
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        // getSavedPaths holds the paths passed to scanFile, so only the copy was handed to the
        // scanner.
        assertEquals(Set.of(copy.getPath()), ShadowMediaScannerConnection.getSavedPaths());
        assertEquals(List.of("cc.NativeCallbackHandler.call(7,'true')"), scriptCalls());

        // A missing source makes the copy fail, and the script still gets callback 8 with 'false'.
        InvokeHelper.saveToGallary(new File(activity.getCacheDir(), "none.png").getPath(), 8);
        assertEquals("cc.NativeCallbackHandler.call(8,'false')", scriptCalls().get(1));

        // With callback ID -1 no script is sent, so the count stays at two.
        InvokeHelper.saveToGallary(image.getPath(), -1);
        assertEquals(2, scriptCalls().size());
    }

    @Test
    public void deviceIdRules() throws Exception {
        // A value stored in device_id.xml wins over ANDROID_ID and only gets the udid_ prefix.
        activity.getSharedPreferences("device_id.xml", 0).edit().putString("device_id", "stored").commit();
        assertEquals("udid_stored", registered("device_id"));

        activity.getSharedPreferences("device_id.xml", 0).edit().clear().commit();
        // With nothing stored and this ANDROID_ID, the test expects a random (version 4) UUID
        // instead of one derived from the ID.
        giveDeviceAndroidId("9774d56d682e549c");
        assertEquals(4, UUID.fromString(registered("device_id").substring("udid_".length())).version());
    }

    @Test
    public void phoneTypeIsNamedWhenKnown() throws Exception {
        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertEquals("GSM", registered("phone_type"));
        // For a type with no name, the test expects the number itself as text.
        telephony.setPhoneType(4);
        assertEquals("4", registered("phone_type"));
    }

    @Test
    public void callbackParameterStaysInsideTheQuotes() {
        // The single quote, backslash and newline are escaped: it's becomes it\'s, a\b becomes
        // a\\b and the newline becomes \n, so the value cannot end the quoted argument.
        Functions.callJsCallback(activity, 3, "it's a\\b\nc");
        assertEquals(List.of("cc.NativeCallbackHandler.call(3,'it\\'s a\\\\b\\nc')"), scriptCalls());
    }
}
