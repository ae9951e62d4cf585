// Stands in for the Amazon in-app purchasing SDK (com.amazon.device.iap), not served in a buildable
// form: the served amazon-appstore-sdk 3.0.3 declares a class com.amazon.a.a where the program has
// its own package of that name. Only the calls the store billing gateway and its listeners make.
// This stand-in is an app store with no signed-in user, no products and no purchase: each request
// gets a fresh request id, and the registered listener hears the answer on the main thread. Product
// data has no products; user data has no user; purchase updates, purchases and subscription changes
// fail, so nothing reads as paid.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ModifySubscriptionResponse;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProrationMode;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public final class PurchasingService {
    private static PurchasingListener purchasingListener;
    private static ModifySubscriptionListener modifySubscriptionListener;

    private PurchasingService() {
    }

    /** The listener that hears the answers; a later registration replaces it. */
    public static void registerListener(Context context, PurchasingListener listener) {
        purchasingListener = listener;
    }

    /** The listener that hears the subscription changes' answers; a later registration replaces it. */
    public static void registerListener(Context context, ModifySubscriptionListener listener) {
        modifySubscriptionListener = listener;
    }

    /** Asks for the signed-in user; there is none. */
    public static String getUserData() {
        return answer(listener -> listener.onUserDataResponse(new UserDataResponse(null)));
    }

    /** Asks for the user's receipts; with no user there are none to give. */
    public static String getPurchaseUpdates(boolean reset) {
        return answer(listener -> listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
                PurchaseUpdatesResponse.RequestStatus.FAILED, null, Collections.emptyList(), false)));
    }

    /** Asks for the products' data; the store sells nothing, so it knows none of them. */
    public static String getProductData(Set<String> skus) {
        return answer(listener -> listener.onProductDataResponse(new ProductDataResponse(
                ProductDataResponse.RequestStatus.SUCCESSFUL, Collections.emptyMap())));
    }

    /** Starts a purchase; the store takes no payment, so it fails. */
    public static String purchase(String sku) {
        return answer(listener -> listener.onPurchaseResponse(new PurchaseResponse(
                PurchaseResponse.RequestStatus.FAILED, null, null)));
    }

    /** Asks to change a subscription; there is no subscription, so it fails. */
    public static String modifySubscription(String sku, ProrationMode prorationMode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (modifySubscriptionListener != null) {
                modifySubscriptionListener.onModifySubscriptionResponse(new ModifySubscriptionResponse(
                        ModifySubscriptionResponse.RequestStatus.FAILED, null, Collections.emptyList()));
            }
        });
        return UUID.randomUUID().toString();
    }

    /** Reports a receipt's fulfilment; there is no receipt, so nothing is recorded. */
    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
    }

    /** A fresh request id; the answer is posted to the main thread, for the listener registered then. */
    private static String answer(Consumer<PurchasingListener> answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (purchasingListener != null) {
                answer.accept(purchasingListener);
            }
        });
        return UUID.randomUUID().toString();
    }
}
