/*
 * Decides whether Adobe tracking may run. It always returns true while the MakeAdobeConsentDriven
 * flag is off. Otherwise it returns true only when OneTrust reports ConsentGiven for the
 * configured Adobe group.
 */
package com.dortano.lib.onetrust.usecase

import app.features.FeatureFlag2
import app.features.FeatureFlags
import configs.Configs
import com.dortano.lib.onetrust.ConsentStatus
import com.dortano.lib.onetrust.OneTrustManager

class IsAdobeConsentDrivenUseCaseImpl(
    private val configs: Configs,
    private val oneTrustManager: OneTrustManager,
    private val featureFlags: FeatureFlags
) : IsAdobeConsentDrivenUseCase {
    override fun invoke(): Boolean {
        if(!featureFlags.isEnabled(FeatureFlag2.MakeAdobeConsentDriven)) return true
        // Looks up the OneTrust group id configured for Adobe
        val adobeId = configs.get().consentConfig().groupIds()["adobe"]
            ?: return false
        // ConsentNotGiven and ConsentNotAnsweredYet both count as no consent.
        return oneTrustManager.getConsentStatus(adobeId) == ConsentStatus.ConsentGiven
    }

    companion object
}
