/*
 * Robolectric tests of the two logins: jShowLogin1 opens Google sign-in and jShowLogin2 opens
 * Facebook login, each as a screen started for a result, which the test answers as the user would.
 * A successful answer must reach the game as exactly one loginedBack call recorded by
 * ShadowSQwanPlatform. A cancellation or an error must record none.
 */
package com.selnoren.funm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.selnoren.funm.game.ShadowSQwanPlatform;
import com.selnoren.funm.platform.SQwanPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private FunmAndroid activity;

    @Before
    public void start() {
        // logins is static, so it is cleared before each build to keep one test's logins out of
        // the next.
        ShadowSQwanPlatform.logins.clear();
        activity = Robolectric.buildActivity(FunmAndroid.class).setup().get();
    }

    /** Answers the sign-in screen that the login opened, as the screen returns to the activity. */
    private void answerSignIn(int resultCode, Intent data) {
        // Idling first runs work the login call queued on the main looper before the started
        // screen is read. receiveResult then delivers the answer to onActivityResult with that
        // screen's own request code.
        shadowMainLooper().idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
    }

    @Test
    public void googleLoginHandsTheAccountToTheGame() {
        SQwanPlatform.jShowLogin1();
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-1001"));
        // The id is passed as both uid and account, with channel "5" and platform "1006".
        assertEquals(List.of(List.of("g-1001", "5", "1006", "g-1001")), ShadowSQwanPlatform.logins);
    }

    @Test
    public void facebookLoginHandsTheUserIdToTheGame() {
        SQwanPlatform.jShowLogin2();
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "fb-42"));
        // Facebook login reports the same channel and platform values as Google.
        assertEquals(List.of(List.of("fb-42", "5", "1006", "fb-42")), ShadowSQwanPlatform.logins);
    }

    @Test
    public void failedSignInsLogNobodyIn() {
        SQwanPlatform.jShowLogin1();
        // A null Intent makes the Google sign-in result a failure, so nothing may be logged in.
        answerSignIn(Activity.RESULT_CANCELED, null);

        SQwanPlatform.jShowLogin2();
        // RESULT_OK carrying EXTRA_ERROR makes Facebook login call onError, which must show a
        // toast that starts with 登录失败: and contains the error text.
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "network down"));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("登录失败:") && toast.contains("network down"));

        assertTrue(ShadowSQwanPlatform.logins.isEmpty());
    }
}
