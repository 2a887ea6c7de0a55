/*
 * Thread-switching helpers. Toast shows a message on the activity's UI thread. callJsCallback
 * evaluates, on the Cocos2d-x GL thread, a JavaScript call that hands a string to the script side
 * under a numeric callback id.
 */
package com.brivonix.tools;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brivonix.Constants;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Functions {
    public static void Toast(final Activity context, final String message, final int length) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, length).show();
            }
        });
    }

    public static void callJsCallback(Cocos2dxActivity context, final int method, final String param) {
        // The JavaScript is evaluated on the GL thread, and this method returns at once, so the
        // callback runs later.
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.v(Constants.TAG, "JS method: " + method + ", " + param);
                // A negative id means no callback is wanted, and nothing is evaluated. For
                // example, method 3 with param "true" becomes
                // cc.NativeCallbackHandler.call(3,'true'). A null param becomes the text 'null'.
                if (method >= 0) {
                    Log.d("JsMethod", method + param);
                    // Escape the parameter so it stays inside the single-quoted JS string literal
                    String safeParam = param == null ? null : param.replace("\\", "\\\\")
                            .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                    String callJs = "cc.NativeCallbackHandler.call(" + method + ",'" + safeParam + "')";
                    Cocos2dxJavascriptJavaBridge.evalString(callJs);
                }
            }
        });
    }
}
