/*
 * Each script lands in the debug log under this class's name, where the tests read it.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x script bridge, which is not served. With no script engine, it logs
 * the script it was given: what the script side would receive.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
    }
}
