// Stand-in for the Play billing library's SkuDetailsResponseListener (see standins.PlayBillingStandIn).
package com.android.billingclient.api;

import java.util.List;

/** Receives the details of the products asked for, or null on an error. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
