/*
 * Wraps a single order id, which may be null.
 */
package app.billing4

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ProcessTransactionResponse(
    val orderId: String?
)
