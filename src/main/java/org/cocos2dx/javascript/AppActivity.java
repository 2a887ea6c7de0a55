/*
 * Launcher activity that, once the engine base class has run onCreate, passes itself to
 * InvokeHelper and AppInfo so later script calls have a context.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.brivonix.InvokeHelper;
import com.brivonix.utils.AppInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. It hands itself to the script entry points before any script call.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InvokeHelper.setContext(this);
        AppInfo.createInstance(this);
    }
}
