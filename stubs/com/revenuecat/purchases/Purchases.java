// Stand-in for RevenueCat (a billing service, not rebuilt here). Offerings come from the
// "offerings" object of stubs/firebase-data.json, each product a Play Billing SkuDetails. Nobody
// is subscribed and a purchase ends as cancelled, unless a test's own call sets payForTests.
package com.revenuecat.purchases;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.StubData;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.UninitializedPropertyAccessException;

/**
 * Keeps active entitlements per app user ID in memory, so purchaserInfo reflects purchases made
 * under the current ID; configure replaces the shared instance and ignores the context and API
 * key.
 */
public class Purchases {

    /** Only a test sets this; then a purchase completes and its entitlement becomes active. */
    public static boolean payForTests = false;

    private static Purchases sharedInstance;

    private String appUserID;
    private final Map<String, Set<String>> activeEntitlements = new HashMap<>();

    private Purchases(String appUserID) {
        this.appUserID = appUserID;
    }

    public static Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new UninitializedPropertyAccessException("Purchases is not configured");
        }
        return sharedInstance;
    }

    public static void configure(Context context, String apiKey) {
        configure(context, apiKey, null);
    }

    public static void configure(Context context, String apiKey, String appUserID) {
        sharedInstance = new Purchases(appUserID);
    }

    public void getOfferings(ReceiveOfferingsListener listener) {
        try {
            Map<String, Offering> all = new HashMap<>();
            JSONObject offerings = StubData.get().getJSONObject("offerings");
            for (Iterator<String> ids = offerings.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONArray products = offerings.getJSONArray(id);
                List<Package> packages = new ArrayList<>();
                for (int i = 0; i < products.length(); i++) {
                    packages.add(new Package(new SkuDetails(products.getJSONObject(i).toString())));
                }
                all.put(id, new Offering(packages));
            }
            listener.onReceived(new Offerings(all));
        } catch (JSONException e) {
            listener.onError(new PurchasesError(PurchasesErrorCode.UnknownError, e.getMessage()));
        }
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        if (!payForTests) {
            listener.onError(new PurchasesError(PurchasesErrorCode.PurchaseCancelledError, "Purchase was cancelled"), true);
            return;
        }
        try {
            String sku = packageToPurchase.getProduct().getSku();
            JSONObject receipt = new JSONObject().put("productId", sku).put("purchaseState", 1)
                    .put("purchaseToken", "token-" + sku);
            Set<String> active = activeEntitlements.get(appUserID);
            if (active == null) {
                active = new HashSet<>();
                activeEntitlements.put(appUserID, active);
            }
            // Every purchase grants an entitlement named Premium whatever the product, whereas the
            // library grants the entitlements tied to that product in the project's settings.
            active.add("Premium");
            listener.onCompleted(new Purchase(receipt.toString(), ""), purchaserInfo());
        } catch (JSONException e) {
            listener.onError(new PurchasesError(PurchasesErrorCode.UnknownError, e.getMessage()), false);
        }
    }

    public void identify(String newAppUserID, ReceivePurchaserInfoListener listener) {
        appUserID = newAppUserID;
        listener.onReceived(purchaserInfo());
    }

    public void getPurchaserInfo(ReceivePurchaserInfoListener listener) {
        listener.onReceived(purchaserInfo());
    }

    /**
     * Leaves the ID null, unlike the library, which switches to a new anonymous ID; purchases made
     * with no ID then share the null key.
     */
    public void reset() {
        appUserID = null;
    }

    private PurchaserInfo purchaserInfo() {
        Set<String> active = activeEntitlements.get(appUserID);
        return new PurchaserInfo(active == null ? new HashSet<>() : active,
                Uri.parse("https://play.google.com/store/account/subscriptions"));
    }
}
