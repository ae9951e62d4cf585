/*
 * Declares per-profile persistence of billing transactions: read a profile's list, append one, or
 * remove those matching a purchase token.
 */
package com.dortano.feature.billing.store

import com.dortano.feature.billing.models.BillingTransaction

@com.newrelic.agent.android.instrumentation.Instrumented
public interface BillingTransactionStore {
    public suspend fun getTransactions(profileId: String): List<BillingTransaction>?

    public suspend fun remove(profileId: String, purchaseToken: String)

    public suspend fun add(profileId: String, billingTransaction: BillingTransaction)
}
