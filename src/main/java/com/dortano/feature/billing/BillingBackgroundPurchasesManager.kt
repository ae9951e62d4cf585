/*
 * Declares a suspend handler that receives a batch of billing transactions.
 */
package com.dortano.feature.billing

import com.dortano.feature.billing.models.BillingTransaction

interface BillingBackgroundPurchasesManager {

    suspend fun handleBackgroundPurchases(transactions: List<BillingTransaction>)
}
