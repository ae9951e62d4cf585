/*
 * Fetches the current subscription transaction straight from the purchase status provider, with no
 * caching or mapping in between, so null passes through.
 */
package com.dortano.feature.billing.usecase

import com.dortano.feature.billing.models.BillingTransaction
import config.PurchaseStatusProvider

internal class GetCurrentSubscriptionUseCaseImpl(
    private val billingPartnerDataProvider: PurchaseStatusProvider,
) : GetCurrentSubscriptionUseCase {

    override suspend operator fun invoke(): BillingTransaction? {
        return billingPartnerDataProvider.fetchPurchaseStatus()
    }
}
