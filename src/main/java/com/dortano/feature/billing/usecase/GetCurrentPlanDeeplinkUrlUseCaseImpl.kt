/*
 * Builds the current plan link from the active subscription's identifier, asking the web purchase
 * configuration for a purchase URL keyed by that identifier.
 */
package com.dortano.feature.billing.usecase

import config.WebPurchaseConfig

public class GetCurrentPlanDeeplinkUrlUseCaseImpl(
    private val billingPartnerConfigurationProvider: WebPurchaseConfig,
    private val getCurrentSubscriptionUseCase: GetCurrentSubscriptionUseCase
) : GetCurrentPlanDeeplinkUrlUseCase {
    override suspend operator fun invoke(): String {
        val transactionId = getCurrentSubscriptionUseCase.execute()?.identifier
        // A missing subscription and a null or blank identifier all take this branch, so
        // getSkuPurchaseUrl never receives an empty id.
        return if (transactionId.isNullOrBlank()) {
            billingPartnerConfigurationProvider.countryCode
        } else {
            billingPartnerConfigurationProvider.getSkuPurchaseUrl(transactionId)
        }
    }
}
