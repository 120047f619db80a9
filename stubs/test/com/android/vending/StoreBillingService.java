// Stand-in for the Play Store's billing service (the store is not rebuilt). It answers unpaid: nothing is owned
// and no buy completes unless a test's own call (own, completeBuy) says so.
package com.android.vending;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.UUID;

public class StoreBillingService extends IInAppBillingService.Stub {

    private static final int ITEM_NOT_OWNED = 8;

    private final ArrayList<JSONObject> owned = new ArrayList<>();
    private JSONObject pendingBuy;

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : owned) {
            skus.add(purchase.optString("productId"));
            data.add(purchase.toString());
            signatures.add(signature(purchase));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        pendingBuy = purchase(packageName, sku, developerPayload);
        Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, buyScreen,
                PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.removeIf(purchase -> purchase.optString("purchaseToken").equals(purchaseToken)) ? 0 : ITEM_NOT_OWNED;
    }

    /** A test's own call: the store owns this purchase, as after a buy whose result never reached the game. */
    public void own(String packageName, String sku, String developerPayload) {
        owned.add(purchase(packageName, sku, developerPayload));
    }

    /** A test's own call: the pending buy completes; gives the result Intent that the buy screen returns. */
    public Intent completeBuy() {
        owned.add(pendingBuy);
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", pendingBuy.toString())
                .putExtra("INAPP_DATA_SIGNATURE", signature(pendingBuy));
    }

    public boolean owns(String sku) {
        return owned.stream().anyMatch(purchase -> purchase.optString("productId").equals(sku));
    }

    /**
     * A hex String hashCode of the purchase JSON, not the RSA signature from the app's license key
     * that the Play Store returns.
     */
    private static String signature(JSONObject purchase) {
        return Integer.toHexString(purchase.toString().hashCode());
    }

    private static JSONObject purchase(String packageName, String sku, String developerPayload) {
        try {
            return new JSONObject().put("productId", sku).put("packageName", packageName)
                    .put("developerPayload", developerPayload).put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseTime", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
