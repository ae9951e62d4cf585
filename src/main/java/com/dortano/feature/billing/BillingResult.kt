/*
 * Result of loading store plans, either the product data or the error, each tagged with a response
 * code.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class BillingResult(responseCode: String) {

    @Instrumented
    data class Failure(val throwable: Throwable, val responseCode: String) : BillingResult(responseCode)

    @Instrumented
    data class Success(val data: List<BillingPlanStoreData>, val responseCode: String) : BillingResult(responseCode)
}
