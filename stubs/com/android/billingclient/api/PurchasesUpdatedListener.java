// Stand-in for the Play billing library's PurchasesUpdatedListener (see standins.PlayBillingStandIn).
package com.android.billingclient.api;

import java.util.List;

/** Told when a purchase flow ends: the purchases it made, or null. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
