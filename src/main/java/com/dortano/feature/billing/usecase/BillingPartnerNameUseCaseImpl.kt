/*
 * Returns the appVersion value held in the injected WebPurchaseConfig on every call, as this use
 * case's string result.
 */
package com.dortano.feature.billing.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import config.WebPurchaseConfig

@Instrumented
internal class BillingPartnerNameUseCaseImpl(
    private val billingPartnerConfigurationProvider: WebPurchaseConfig,
) : BillingPartnerNameUseCase {
    override fun invoke(): String = billingPartnerConfigurationProvider.appVersion
}
