/*
 * Declares a holder for at most one billing transaction; only the Amazon variant can be set,
 * though any BillingTransaction may be returned.
 */
package com.dortano.feature.billing.repository

import com.dortano.feature.billing.models.BillingTransaction

@com.newrelic.agent.android.instrumentation.Instrumented
interface TransactionHolder {
    fun getTransaction(): BillingTransaction?
    fun setTransaction(transaction: BillingTransaction.Amazon)
    fun clearTransaction()
    fun hasTransaction(): Boolean
}
