/*
 * Robolectric tests of Play Store purchases end to end. Before the activity starts, a local
 * PayServer receives pay reports and a StoreBillingService is bound as the answer to the billing
 * bind intent. Each test logs in through Google as g-7, starts a buy, plays the buy screen's
 * result back into onActivityResult, and reads the order the platform reported from the server's
 * queue. They check the reported fields and consumption, that a cancelled buy reports nothing,
 * that a purchase already owned is reported first, and that submitted role info goes with a buy
 * even without pay.
 */
package com.selnoren.funm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.StoreBillingService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.selnoren.funm.game.PayServer;
import com.selnoren.funm.platform.SQwanPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private final StoreBillingService store = new StoreBillingService();
    private PayServer payServer;
    private FunmAndroid activity;

    @Before
    public void startAndLogIn() throws Exception {
        payServer = new PayServer();
        // This must be set before the activity is built. address() gives only scheme, host and
        // port; the /googlepay.php path follows it.
        System.setProperty("funm.payserver", payServer.address());
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // This is registered before setup because the platform binds billing while the activity
        // starts. The store object is then the IBinder that its connection receives.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
        activity = Robolectric.buildActivity(FunmAndroid.class).setup().get();

        // Logging in as g-7 makes every report below carry uid g-7. The sign-in screen is answered
        // the same way LoginTest does it.
        SQwanPlatform.jShowLogin1();
        shadowMainLooper().idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-7"));
    }

    @After
    public void stopPayServer() {
        payServer.stop();
    }

    /** The game's pay call; answers the request code that the store's buy screen was started for. */
    private int pay(String outOrdId) {
        // Of these arguments, s1, r9, 赵云 and 6f appear in the report below, as serverid, charid,
        // charname and money "6.0".
        SQwanPlatform.pay(outOrdId, "60元宝", "元宝", "s1", "一服", "", "r9", "赵云", 10, 6f, 10);
        shadowMainLooper().idle();
        // The buy screen is started as a PendingIntent for a result. Its request code must be sent
        // back to onActivityResult for the answer to count as a buy.
        return shadowOf(activity).getLastIntentSenderRequest().requestCode;
    }

    private Map<String, String> nextOrder(long seconds) throws InterruptedException {
        // The report reaches PayServer on its server thread, so the test waits up to the given
        // seconds. Null means no order with a valid sign arrived in time.
        return payServer.orders.poll(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void payReportsTheBoughtProductAndConsumesIt() throws Exception {
        int requestCode = pay("1");
        // completeBuy marks the pending buy owned and returns the data and signature Intent that
        // the buy screen would give back.
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, store.completeBuy());

        Map<String, String> order = nextOrder(10);
        assertEquals("com.selnoren.kdfzg1", order.get("productId"));
        assertEquals("6.0", order.get("money"));
        assertEquals("r9", order.get("charid"));
        assertEquals("s1", order.get("serverid"));
        assertEquals("赵云", order.get("charname"));
        assertEquals("g-7", order.get("uid"));
        // The product is no longer owned, so the platform called consumePurchase with this
        // purchase's token.
        assertFalse(store.owns("com.selnoren.kdfzg1"));
    }

    @Test
    public void cancelledBuyReportsNothing() throws Exception {
        int requestCode = pay("1");
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        // With no buy completed, no order may reach the server within one second.
        assertNull(nextOrder(1));
    }

    @Test
    public void ownedPurchaseIsReissuedBeforeTheNewBuy() throws Exception {
        // The store already owns kdfzg3, as if an earlier buy's result was lost. pay must report
        // it before the new buy is answered, and the reported money "30.0" matches the developer
        // payload given here.
        store.own(activity.getPackageName(), "com.selnoren.kdfzg3", "30.0");
        int requestCode = pay("9");

        Map<String, String> order = nextOrder(10);
        assertEquals("com.selnoren.kdfzg3", order.get("productId"));
        assertEquals("30.0", order.get("money"));
        assertFalse(store.owns("com.selnoren.kdfzg3"));

        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, store.completeBuy());
        order = nextOrder(10);
        // The new buy, kdfzg2 for pay("9"), still carries the role passed to pay.
        assertEquals("com.selnoren.kdfzg2", order.get("productId"));
        assertEquals("赵云", order.get("charname"));
    }

    @Test
    public void submittedRoleGoesWithThePurchaseReport() throws Exception {
        // No pay call follows: the buy is started on the store directly and answered with request
        // code 1001. The report must take its server and role from these submitted fields.
        SQwanPlatform.jSubmitRoleInfo("levelUp", "", "", "s2", "二服", "r5", "关羽", "30", "0", "", "0");
        shadowMainLooper().idle();
        store.getBuyIntent(3, activity.getPackageName(), "com.selnoren.kdfzg5", "inapp", "30.0");
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, store.completeBuy());

        Map<String, String> order = nextOrder(10);
        assertEquals("r5", order.get("charid"));
        assertEquals("s2", order.get("serverid"));
        assertEquals("关羽", order.get("charname"));
    }
}
