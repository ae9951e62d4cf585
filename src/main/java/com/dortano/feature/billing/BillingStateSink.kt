/*
 * Write-only side for publishing purchase outcomes.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface BillingStateSink {

    fun send(event: PurchaseOutcome)
}
