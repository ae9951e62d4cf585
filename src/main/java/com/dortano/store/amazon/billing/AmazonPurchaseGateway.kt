/*
 * Implements BillingClient by forwarding each call to the Amazon PurchasingService and logging it
 * under the AIAP tag. Every request is fire-and-forget: the method returns Success as soon as the
 * request is issued, and the outcome arrives later through the listeners registered on
 * PurchasingService. Only querySkuDetails can fail, and only when the sku list is empty.
 */
package com.dortano.store.amazon.billing

import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ProrationMode
import common.result.Result
import com.dortano.feature.billing.BillingClient
import com.dortano.feature.billing.BillingClientException
import logging.Log2

public class AmazonPurchaseGateway : BillingClient {

    override suspend fun querySkuDetails(skus: List<String>): Result<Unit, BillingClientException> {
        Log2.e(tag = "AIAP") { "[getProductData]: $skus" }
        if (skus.isEmpty()) {
            return Result.Failure(BillingClientException.IllegalArgumentException("Sku list cannot be empty"))
        }
        // Converting to a set drops duplicate skus before product data is requested.
        PurchasingService.getProductData(skus.toSet())
        return Result.Success(Unit)
    }

    override suspend fun queryProduct(sku: String): Result<Unit, BillingClientException> {
        Log2.e(tag = "AIAP") { "[modifySubscription upgrade]: $sku" }
        // queryProduct changes the subscription to sku with immediate proration.
        PurchasingService.modifySubscription(sku, ProrationMode.IMMEDIATE)
        return Result.Success(Unit)
    }

    override suspend fun purchase(sku: String): Result<Unit, BillingClientException> {
        Log2.e(tag = "AIAP") { "[modifySubscription downgrade]: $sku" }
        // purchase also modifies a subscription, with deferred proration, instead of starting a
        // new purchase. launchPurchaseFlow is the method that calls PurchasingService.purchase.
        PurchasingService.modifySubscription(sku, ProrationMode.DEFERRED)
        return Result.Success(Unit)
    }

    override suspend fun consumePurchase(purchaseToken: String): Result<Unit, BillingClientException> {
        Log2.e(tag = "AIAP") { "[notifyFulfillment UNAVAILABLE]: $purchaseToken" }
        // Reports the purchase token to Amazon as unavailable, while acknowledgePurchase below
        // reports the same kind of token as fulfilled.
        PurchasingService.notifyFulfillment(purchaseToken, FulfillmentResult.UNAVAILABLE)
        return Result.Success(Unit)
    }

    override suspend fun launchPurchaseFlow(sku: String): Result<Unit, BillingClientException> {
        Log2.e(tag = "AIAP") { "[purchase]: $sku" }
        PurchasingService.purchase(sku)
        return Result.Success(Unit)
    }

    override suspend fun acknowledgePurchase(purchaseToken: String): Result<Unit, BillingClientException> {
        Log2.e(tag = "AIAP") { "[notifyFulfillment FULFILLED]: $purchaseToken" }
        PurchasingService.notifyFulfillment(purchaseToken, FulfillmentResult.FULFILLED)
        return Result.Success(Unit)
    }
}
