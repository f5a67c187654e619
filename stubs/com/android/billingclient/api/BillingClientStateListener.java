// Stand-in for the Play billing library's BillingClientStateListener (see standins.PlayBillingStandIn).
package com.android.billingclient.api;

/** Told when the connection to the Play Store is set up or lost. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
