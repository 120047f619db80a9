/*
 * Robolectric tests that build FunmAndroid through setup, so its create, start and resume
 * callbacks run against the SQwanPlatform it creates, with native calls answered by
 * ShadowSQwanPlatform. They check the init notice and billing bind made at start, the back-key
 * exit dialog, a purchase result arriving with no callback manager, volume keys, and string
 * lookups.
 */
package com.selnoren.funm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.selnoren.funm.game.ShadowSQwanPlatform;
import com.selnoren.funm.platform.SQwanPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FunmAndroidTest {

    private FunmAndroid activity;

    @Before
    public void start() {
        // The counter is static and survives between tests, so it is reset before setup; the start
        // test then expects exactly one notice from this build.
        ShadowSQwanPlatform.initNotices = 0;
        activity = Robolectric.buildActivity(FunmAndroid.class).setup().get();
    }

    private boolean press(int keyCode) {
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void startTellsTheGameAndBindsTheBillingService() {
        assertEquals(1, ShadowSQwanPlatform.initNotices);
        Intent bind = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("com.android.vending.billing.InAppBillingService.BIND", bind.getAction());
        assertEquals("com.android.vending", bind.getPackage());
    }

    @Test
    public void backShowsTheExitDialogAndCancelKeepsTheGame() {
        press(KeyEvent.KEYCODE_BACK);
        // The up event is sent as well, as a real press would send it; FunmAndroid consumes both,
        // so neither can finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // The dialog puts 取消 on the neutral button and 退出 on the negative one. Idling the main
        // looper lets the dismissal that the click queues run before isShowing is checked.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowMainLooper().idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void purchaseResultBeforeAnyLoginIsTaken() throws Exception {
        // SQwanPlatform's callbackManager is static, so setting it to null needs a null target
        // object; this recreates the state before any login registered one.
        Field callbackManager = SQwanPlatform.class.getDeclaredField("callbackManager");
        callbackManager.setAccessible(true);
        callbackManager.set(null, null);
        // Request code 1001 with RESPONSE_CODE 1, the store's user-cancelled answer. The test
        // passes if onActivityResult neither throws nor finishes the activity.
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void volumeKeysStepTheMusicVolume() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Starting at 5 leaves room both ways: one up step gives 6, two down steps give 4. Each
        // press must also return true, meaning the key was consumed.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(press(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(press(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(press(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void stringsComeFromFstrings() {
        assertEquals("0", activity.platform.wechatLogin());
        // An unknown key must give an empty string, not null and not an exception.
        assertEquals("", ((SQwanPlatform) activity.platform).getStringByKey("no_such_key"));
    }
}
