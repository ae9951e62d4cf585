/*
 * Decides whether content-selection consent is limited for the current user. It returns false when
 * cookie management is disabled or the consent config has no "contentSelection" group id.
 * Otherwise it waits briefly for the current persona, returns true for a non-adult persona, and
 * else compares the OneTrust status of that group with ConsentNotGiven.
 */
package com.dortano.proposition.peacock.advertising

import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import com.dortano.lib.onetrust.ConsentStatus
import com.dortano.lib.onetrust.OneTrustManager
import com.dortano.lib.onetrust.usecase.IsConsentRequiredUseCase
import features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import app.profile.settings.Persona
import provider.Provider

internal class IsContentSelectionConsentLimitedUseCaseImpl(
    private val configs: Provider,
    private val featureFlags: FeatureFlags,
    private val oneTrustManager: OneTrustManager,
    private val observeCurrentPersonaUseCase: CurrentPersonaSource
) : IsConsentRequiredUseCase {
    override suspend operator fun invoke(): Boolean {
        val isCookieManagementEnabled = featureFlags.isEnabled(FeatureFlag.CookieManagement)
        if (!isCookieManagementEnabled) return false

        val consent = configs.get().consentConfig().groupIds()["contentSelection"] ?: return false
        // Wait at most 500 ms for the current persona; a non-adult persona always limits consent
        val persona = withTimeoutOrNull(500L) { observeCurrentPersonaUseCase().filterNotNull().first() }
        if (persona != null && persona.type != Persona.PersonaType.Adult) return true
        // Reached for an adult persona, or when no persona arrived before the timeout. Any status
        // other than ConsentNotGiven yields false.
        return oneTrustManager.getConsentStatus(consent) == ConsentStatus.ConsentNotGiven
    }
}
