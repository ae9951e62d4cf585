// Stands in for the Amazon in-app purchasing SDK (com.amazon.device.iap), not served in a buildable
// form: the served amazon-appstore-sdk 3.0.3 declares a class com.amazon.a.a where the program has
// its own package of that name. Only the calls the store billing gateway makes. This stand-in is an
// app store with no purchase and no products: each request gets a fresh request id and is answered
// by nobody, so no listener ever hears of a purchase or a product and nothing reads as paid.
package com.amazon.device.iap;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProrationMode;
import java.util.Set;
import java.util.UUID;

public final class PurchasingService {
    private PurchasingService() {
    }

    /** Asks for the products' data; no product is known, so no answer follows. */
    public static String getProductData(Set<String> skus) {
        return newRequestId();
    }

    /** Starts a purchase; the store sells nothing, so no purchase follows. */
    public static String purchase(String sku) {
        return newRequestId();
    }

    /** Asks to change a subscription; there is no subscription, so nothing changes. */
    public static String modifySubscription(String sku, ProrationMode prorationMode) {
        return newRequestId();
    }

    /** Reports a receipt's fulfilment; there is no receipt, so nothing is recorded. */
    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
    }

    private static String newRequestId() {
        return UUID.randomUUID().toString();
    }
}
