/*
 * Reports in-app purchase availability straight from the web purchase configuration's
 * isPurchaseEnabled flag, exposed as IsInAppPurchaseAvailableUseCase.
 */
package com.dortano.feature.billing.usecase

import config.WebPurchaseConfig

internal class IsInAppPromosEnabledUseCaseImpl(
    private val billingPartnerConfigurationProvider: WebPurchaseConfig,
) : IsInAppPurchaseAvailableUseCase {
    override suspend operator fun invoke(): Boolean = billingPartnerConfigurationProvider.isPurchaseEnabled
}
