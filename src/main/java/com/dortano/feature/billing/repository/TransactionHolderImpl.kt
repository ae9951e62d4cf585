/*
 * Keeps one billing transaction in memory: setting replaces any previous one, clearing resets it
 * to null, and hasTransaction is just a null check.
 */
package com.dortano.feature.billing.repository

import com.dortano.feature.billing.models.BillingTransaction

@com.newrelic.agent.android.instrumentation.Instrumented
internal class TransactionHolderImpl : TransactionHolder {
    /**
     * Held only in this instance, so a new holder always starts empty.
     */
    private var transaction: BillingTransaction? = null

    override fun getTransaction(): BillingTransaction? = transaction

    override fun setTransaction(transaction: BillingTransaction.Amazon) {
        this.transaction = transaction
    }

    override fun clearTransaction() {
        transaction = null
    }

    override fun hasTransaction(): Boolean = transaction != null
}
