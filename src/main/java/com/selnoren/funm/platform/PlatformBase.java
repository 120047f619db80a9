/*
 * Base for channel platforms: init keeps the host context in a static field shared by every
 * instance and returns true. The lifecycle hooks default to doing nothing, and subclasses must
 * handle new intents, key events and wechatLogin.
 */
package com.selnoren.funm.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/*
渠道平台基类：FunmAndroid 把 Activity 的生命周期交给它
 */
public abstract class PlatformBase {

    protected static Context _mainActivity;

    public boolean init(Context mainActivity) {
        _mainActivity = mainActivity;
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void onNewIntent(Intent intent);

    public abstract boolean dispatchKeyEvent(KeyEvent event);

    public abstract String wechatLogin();
}
