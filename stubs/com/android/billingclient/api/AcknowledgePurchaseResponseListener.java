// Stand-in for the Play billing library's AcknowledgePurchaseResponseListener (see
// standins.PlayBillingStandIn).
package com.android.billingclient.api;

/** Told whether a purchase was acknowledged. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
