/*
 * Runnable walkthrough of the script side: it launches AppActivity, calls each InvokeHelper entry
 * point as the game's scripts would, and prints what came out, read back from Robolectric's toast,
 * intent and log shadows.
 */
package com.brivonix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android launches AppActivity, then the calls the game's scripts make, each result
 * printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptSideExample {
    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a21d07e4b68");

        System.out.println("getRegisterInfo: " + InvokeHelper.getRegisterInfo());

        InvokeHelper.toast("Wallpaper set", 0);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        InvokeHelper.sendEmail("support@example.com", "Feedback", "I like it");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        System.out.println("sendEmail started: " + mail.getAction() + " " + mail.getDataString());

        InvokeHelper.rateThisApp();
        Intent store = shadowOf(activity).getNextStartedActivity();
        System.out.println("rateThisApp started: " + store.getAction() + " " + store.getDataString());

        File image = new File(activity.getCacheDir(), "wallpaper.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n'});
        // From here every log line goes to standard output, so the callback scripts that the
        // bridge stub logs for the saves below are printed too.
        ShadowLog.stream = System.out;
        InvokeHelper.saveToGallary(image.getPath(), 1);
        // The copy keeps the source's file name in the public Pictures folder, and its printed
        // length shows whether all six bytes were copied.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), image.getName());
        System.out.println("saveToGallary saved: " + copy + " (" + copy.length() + " bytes)");
        // The missing file makes the save fail, so its printed callback for ID 2 carries 'false'.
        InvokeHelper.saveToGallary(new File(activity.getCacheDir(), "missing.png").getPath(), 2);
    }
}
