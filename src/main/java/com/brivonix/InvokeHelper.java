/*
 * Static helpers that all act through one stored activity, so setContext must run before any other
 * method here except getRegisterInfo. sendEmail and rateThisApp post their intent work onto the UI
 * thread. saveToGallary runs on the calling thread and reports its result back to JavaScript
 * through Functions.callJsCallback. getRegisterInfo rebuilds the device info JSON through the
 * AppInfo singleton.
 */
package com.brivonix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.brivonix.tools.Functions;
import com.brivonix.utils.AppInfo;
import com.brivonix.utils.ImageSaver;

import org.cocos2dx.javascript.AppActivity;

public class InvokeHelper {
    private static final String TAG = InvokeHelper.class.getName();
    /**
     * Null until setContext runs, so any method that uses it before then throws a
     * NullPointerException.
     */
    private static AppActivity context;

    public static void setContext(AppActivity context) {
        InvokeHelper.context = context;
    }

    /**
     * Calls initSysInfo, which reads the telephony values again and rebuilds the JSON on every
     * call rather than returning the stored copy. AppInfo.createInstance must have run first.
     */
    public static String getRegisterInfo() {
        return AppInfo.getInstance().initSysInfo();
    }

    public static void sendEmail(String to, String subject, String body) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adds query parameters only for the parts that are not null. For example, to
                // "a@b", subject "Hi" and body null give mailto:a%40b?subject=Hi.
                StringBuilder data = new StringBuilder("mailto:" + Uri.encode(to));
                // The separator before body depends on whether a subject came first: "&" after a
                // subject, "?" when body is the first parameter.
                if (subject != null) {
                    data.append("?subject=" + Uri.encode(subject));
                    if (body != null) {
                        data.append("&body=" + Uri.encode(body));
                    }
                } else if (body != null) {
                    data.append("?body=" + Uri.encode(body));
                }
                String uri = data.toString();
                try {
                    // ACTION_SENDTO with a mailto URI resolves only to apps that handle that
                    // scheme. When there are none, a long toast is shown instead.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Sorry, no email app found!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(context, "Sorry, unkonwn exception occurs!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }

    public static void rateThisApp() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Points at the store listing for this app's own package through the market
                // scheme.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store activity out of the history stack once the user
                // leaves it. NEW_DOCUMENT is added from Lollipop on, and CLEAR_WHEN_TASK_RESET on
                // older releases.
                int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
                } else {
                    flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
                }
                goToMarket.addFlags(flags);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
        });
    }

    /**
     * Unlike sendEmail and rateThisApp, this runs on the caller's thread. The result reaches
     * JavaScript as the string "true" or "false" under the given callback id, and a negative id
     * sends nothing.
     */
    public static void saveToGallary(String imgPath, final int callback) {
        if (ImageSaver.saveToGallary(context, imgPath)) {
            Functions.callJsCallback(context, callback, "true");
        } else {
            Functions.callJsCallback(context, callback, "false");
        }
    }

    /**
     * duration is passed straight through to Toast.makeText, so the usual values are
     * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void toast(String content, int duration) {
        Functions.Toast(context, content, duration);
    }
}
