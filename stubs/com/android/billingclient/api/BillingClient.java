// Stand-in for the Play billing library's BillingClient. The served library finds no Play Store
// billing service on this host and answers BILLING_UNAVAILABLE to everything, so this client talks
// to the host stand-in standins.PlayBillingStandIn instead. Listeners run on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import standins.PlayBillingStandIn;

/** A connection to the Play Store of this app (standins.PlayBillingStandIn). */
public final class BillingClient {
    private final PlayBillingStandIn store;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        store = PlayBillingStandIn.of(context);
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        connected = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!connected) return disconnected();
        return FeatureType.SUBSCRIPTIONS.equals(feature) ? ok()
                : new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        main.post(() -> {
            if (connected) {
                responseListener.onSkuDetailsResponse(ok(), store.productDetails(params.getSkusList(), params.getSkuType()));
            } else {
                responseListener.onSkuDetailsResponse(disconnected(), null);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) return new Purchase.PurchasesResult(disconnected(), null);
        return new Purchase.PurchasesResult(ok(), store.purchasesOf(skuType));
    }

    /** Opens the store's purchase sheet; the purchase goes through only when a test confirms it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return disconnected();
        return store.openPurchaseSheet(params.getSkuDetails(), listener);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(
                connected ? store.acknowledge(params.getPurchaseToken()) : disconnected()));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected to the billing service");
    }

    /** Makes a client for a context, with the listener of its purchase flows. */
    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }

    /** Response codes. */
    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
    }

    /** Features a store may support. */
    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /** Product types. */
    public interface SkuType {
        String SUBS = "subs";
    }
}
