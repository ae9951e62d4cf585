/*
 * Answers from the web purchase configuration's isWebPurchaseEnabled flag, read afresh on each
 * call rather than stored at construction.
 */
package com.dortano.feature.billing.usecase

import config.WebPurchaseConfig

internal class IsBillingPartnerConfiguredUseCaseImpl(
    private val billingPartnerConfigurationProvider: WebPurchaseConfig,
) : IsBillingPartnerConfiguredUseCase {
    override fun invoke() = billingPartnerConfigurationProvider.isWebPurchaseEnabled
}
