/*
 * Returns the OneTrust consent groups. It returns an empty list when the CookieManagement flag is
 * off or when the current persona is not an adult.
 */
package com.dortano.lib.onetrust.usecase

import app.consent.DataProtectionConsent
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.profile.settings.Persona.PersonaType
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.lib.onetrust.OneTrustManager

class GetDataProtectionConsentUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val oneTrustManager: OneTrustManager,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase
) : GetDataProtectionConsentUseCase {
    private val isCookieManagementEnabled: Boolean
        get() = featureFlags.isEnabled(FeatureFlag2.CookieManagement)

    private suspend fun isTrackablePersona(): Boolean =
        getCurrentPersonaUseCase()?.type == PersonaType.Adult

    override suspend fun invoke(): List<DataProtectionConsent> {
        if (!isCookieManagementEnabled) return emptyList()
        // takeIf runs only after fetchConsentGroups returns, so the groups are fetched for any
        // persona and then discarded unless the persona type is Adult. A null persona also yields
        // an empty list.
        return oneTrustManager.fetchConsentGroups().takeIf {
            isTrackablePersona()
        } ?: emptyList()
    }
}
