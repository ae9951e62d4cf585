/*
 * Purchase flow states: Idle, a failure carrying an optional error code, or an upgrade with its
 * transaction.
 */
package com.dortano.feature.billing

import com.dortano.feature.billing.models.BillingTransaction
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class PurchaseOutcome {

    @Instrumented
    data object Idle : PurchaseOutcome()

    @Instrumented
    sealed class PurchaseFailure(open val errorCode: String?) : PurchaseOutcome()

    @Instrumented
    data class GenericFailure(override val errorCode: String?) :
        PurchaseFailure(errorCode)

    @Instrumented
    data class ServiceUnavailableFailure(override val errorCode: String?) :
        PurchaseFailure(errorCode)

    @Instrumented
    data class Upgrade(val transaction: BillingTransaction) : PurchaseOutcome()
}
