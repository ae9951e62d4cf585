/*
 * Suspending billing operations, each returning a Result whose success carries no value, so a
 * caller learns only whether the step worked. Failures come back as BillingClientException, which
 * toPurchaseOutcome turns into a PurchaseOutcome.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result

@Instrumented
interface BillingClient {

    suspend fun querySkuDetails(skus: List<String>): Result<Unit, BillingClientException>

    suspend fun queryProduct(sku: String): Result<Unit, BillingClientException>

    suspend fun launchPurchaseFlow(sku: String): Result<Unit, BillingClientException>

    suspend fun acknowledgePurchase(purchaseToken: String): Result<Unit, BillingClientException>

    suspend fun consumePurchase(sku: String): Result<Unit, BillingClientException>

    suspend fun purchase(purchaseToken: String): Result<Unit, BillingClientException>
}
