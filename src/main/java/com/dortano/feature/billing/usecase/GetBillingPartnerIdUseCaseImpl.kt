/*
 * Returns the web purchase URL from WebPurchaseConfig as the partner id, but only while the config
 * reports sandbox mode.
 */
package com.dortano.feature.billing.usecase

import config.WebPurchaseConfig

public class GetBillingPartnerIdUseCaseImpl(
    private val billingPartnerConfigurationProvider: WebPurchaseConfig
) : GetBillingPartnerIdUseCase {
    override fun invoke(): String? {
        // Outside sandbox mode the result is null.
        return if (billingPartnerConfigurationProvider.isSandboxMode) {
            billingPartnerConfigurationProvider.getWebPurchaseUrl()
        } else {
            null
        }
    }
}
