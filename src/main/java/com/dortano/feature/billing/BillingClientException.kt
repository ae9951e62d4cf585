/*
 * A closed set of billing failures, where each case keeps a code or text that toPurchaseOutcome
 * folds into one error string.
 */
package com.dortano.feature.billing

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class BillingClientException(override val message: String?) : Exception(message) {

    @Instrumented
    data class ServiceUnavailableException protected constructor(val errorCode: String?) : BillingClientException(null)

    @Instrumented
    data class BillingException protected constructor(
        val errorCode: String,
        override val message: String
    ) : BillingClientException(null)

    @Instrumented
    data class IllegalArgumentException(override val message: String) : BillingClientException(message)

    @Instrumented
    data class OperationException protected constructor(override val message: String) : BillingClientException(null)
}
