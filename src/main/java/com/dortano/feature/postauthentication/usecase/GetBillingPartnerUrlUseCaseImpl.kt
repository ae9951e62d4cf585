/*
 * Returns the billing partner URL from configuration: the web-purchase URL while WebPurchaseConfig
 * reports web purchase as enabled, and the default URL otherwise.
 */
package com.dortano.feature.postauthentication.usecase

import config.WebPurchaseConfig
import provider.ConfigsProvider

internal class GetBillingPartnerUrlUseCaseImpl(
    private val configs: ConfigsProvider,
    private val billingPartnerConfigurationProvider: WebPurchaseConfig,
) : GetBillingPartnerUrlUseCase {
    override fun invoke(): String {
        return when {
            // The flag and configs.get() are both read on every invoke and are not cached here.
            billingPartnerConfigurationProvider.isWebPurchaseEnabled ->
                configs.get().billing().partner().webPurchaseUrl()
            else ->
                configs.get().billing().partner().defaultUrl()
        }
    }
}
