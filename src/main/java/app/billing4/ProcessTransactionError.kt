/*
 * Throwable carrying a BillingFailure and a fatal flag. The private exception is not set as its
 * cause.
 */
package app.billing4

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ProcessTransactionError(
    val billingError: BillingFailure,
    val fatalError: Boolean,
    private val exception: Throwable
) : Throwable()
