package com.dortano.feature.billing.usecase

import app.billing4.BillingTransaction
import config.PurchaseStatusProvider

internal class GetCurrentSubscriptionUseCaseImpl(
    private val billingPartnerDataProvider: PurchaseStatusProvider,
) : GetCurrentSubscriptionUseCase {

    /**
     * Passes the provider result through unchanged, including null.
     */
    override suspend fun execute(): BillingTransaction? {
        return billingPartnerDataProvider.fetchPurchaseStatus()
    }
}
