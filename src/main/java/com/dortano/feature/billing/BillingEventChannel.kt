/*
 * Conflated channel passing billing results from senders to a flow, where an unread result is
 * replaced by the newer one.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

@Instrumented
class BillingEventChannel : BillingEventSink {

    private val events = Channel<BillingResult>(Channel.CONFLATED)

    fun observeEvents(): Flow<BillingResult> = events.receiveAsFlow()

    override fun send(event: BillingResult) {
        // On a conflated channel, trySend does not suspend and overwrites any pending result.
        events.trySend(event)
    }
}
