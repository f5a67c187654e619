// Stand-in for the Play billing library's BillingResult (the library's Play Store service is not
// here; see standins.PlayBillingStandIn).
package com.android.billingclient.api;

/** A response code of BillingClient.BillingResponseCode and its debug text. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
