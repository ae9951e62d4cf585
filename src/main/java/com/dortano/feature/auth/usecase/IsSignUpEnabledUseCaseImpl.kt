/*
 * Decides whether sign-up is offered. When SignUpDrivenByIapCapability is on, the SignUpEnabled
 * flag is ignored and either purchase path is enough, so purchase off with web purchase on gives
 * true.
 */
package com.dortano.feature.auth.usecase

import config.WebPurchaseConfig
import app.features.FeatureFlag
import app.features.FeatureFlags

internal class IsSignUpEnabledUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val billingPartnerConfigurationProvider: WebPurchaseConfig,
) : IsSignUpEnabledUseCase {

    override fun invoke(): Boolean {
        return if (featureFlags.isEnabled(FeatureFlag.SignUpDrivenByIapCapability)) {
            billingPartnerConfigurationProvider.isPurchaseEnabled || billingPartnerConfigurationProvider.isWebPurchaseEnabled
        } else {
            featureFlags.isEnabled(FeatureFlag.SignUpEnabled)
        }
    }
}
