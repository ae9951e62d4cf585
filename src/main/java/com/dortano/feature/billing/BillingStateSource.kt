/*
 * Readable outcome stream that also accepts outcomes through its sink parent.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

@Instrumented
interface BillingStateSource : BillingStateSink {

    fun observeStates(): Flow<PurchaseOutcome>
}
