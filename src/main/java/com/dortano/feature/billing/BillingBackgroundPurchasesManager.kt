package com.dortano.feature.billing

import app.billing4.BillingTransaction

interface BillingBackgroundPurchasesManager {

    suspend fun handleBackgroundPurchases(transactions: List<BillingTransaction>)
}
