/*
 * Write-only side for publishing billing results.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface BillingEventSink {

    fun send(event: BillingResult)
}
