/*
 * Conflated channel carrying purchase outcomes to a flow, where each send replaces an unread
 * outcome and each value reaches only one collector.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

@Instrumented
class BillingStateChannel : BillingStateSource, BillingStateSink {

    private val events = Channel<PurchaseOutcome>(Channel.CONFLATED)

    override fun observeStates(): Flow<PurchaseOutcome> = events.receiveAsFlow()

    override fun send(event: PurchaseOutcome) {
        events.trySend(event)
    }
}
