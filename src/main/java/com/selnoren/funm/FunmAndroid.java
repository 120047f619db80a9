/*
 * Hosts the game as an Activity that creates an SQwanPlatform in onCreate, gives it the activity
 * through init, and then forwards every lifecycle callback, activity result and new intent to it,
 * always after the superclass call. Key events go to the platform first. The back key is then
 * consumed whether or not the platform handled it.
 */
package com.selnoren.funm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.selnoren.funm.platform.PlatformBase;
import com.selnoren.funm.platform.SQwanPlatform;

public class FunmAndroid extends Activity {

    PlatformBase platform;

    // 崩溃日志的操作记录
    public static void setBuglyLog(String log) {
        Log.i("bugly", log);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = new SQwanPlatform();
        // init must run before the platform's onCreate, because it stores the activity in
        // PlatformBase's static context, which subclasses read through the protected field.
        platform.init(this);
        platform.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        platform.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platform.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platform.onNewIntent(intent);
    }

    // 返回键只弹平台的退出对话框，不关闭 Activity
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The evaluation order matters. Back yields true even when the platform returns false, so
        // Activity's default back handling, which would finish the activity, never runs, for both
        // the down and the up event. Other keys reach the superclass only when the platform
        // declines them.
        return platform.dispatchKeyEvent(event) || event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || super.dispatchKeyEvent(event);
    }
}
