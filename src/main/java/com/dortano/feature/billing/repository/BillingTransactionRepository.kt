/*
 * Declares the operations to list, add and remove the stored billing transactions of one profile.
 */
package com.dortano.feature.billing.repository

import com.dortano.feature.billing.models.BillingTransaction

interface BillingTransactionRepository {
    suspend fun getTransactions(profileId: String): List<BillingTransaction>
    suspend fun remove(profileId: String, purchaseToken: String)
    suspend fun add(profileId: String, billingTransaction: BillingTransaction)
}
