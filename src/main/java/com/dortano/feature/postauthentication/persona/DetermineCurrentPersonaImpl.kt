/*
 * Chooses the persona the app starts with after authentication. The current persona is read first;
 * under StartAppCachedProfile a deeplink may discard it, and a missing one sets the persona lock.
 * The persona list is then read once and handed to the label-fetch scheduler on every
 * authenticated path. Finally it is compared with the current persona to pick the result.
 */
package com.dortano.feature.postauthentication.persona

import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.currentpersona.usecase.SetCurrentPersonaLockUseCase
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase
import datastore.FetchMode
import deeplink.IsCurrentPersonaValidForDeeplinkUseCase
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import app.profile.settings.Persona

internal class DetermineCurrentPersonaImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getAllPersonasUseCase: GetProfilesUseCase,
    private val startFetchLabelsForAllPersonasWorkScheduler: StartFetchLabelsForAllPersonasWorkScheduler,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val isCurrentPersonaValidForDeeplinkUseCase: IsCurrentPersonaValidForDeeplinkUseCase,
    private val setCurrentPersonaLockUseCase: SetCurrentPersonaLockUseCase,
    private val featureFlags: FeatureFlags,
) : DetermineCurrentPersona {
    override suspend fun invoke(hasDeeplink: Boolean, wasFromDeeplink: Boolean): CurrentPersonaResult {
        // Unauthenticated users get NoPersona without reading personas or scheduling label
        // fetching.
        if (!isUserAuthenticatedUseCase()) return CurrentPersonaResult.NoPersona

        // Either deeplink source disables the cached argument below; e.g. hasDeeplink false and
        // wasFromDeeplink true with the flag on still passes false.
        val hasDeeplinkFromIntent = hasDeeplink || wasFromDeeplink

        // Fetch the current persona
        var currentPersona = getCurrentPersonaUseCase(
            featureFlags.isEnabled(FeatureFlag2.StartAppCachedProfile) && !hasDeeplinkFromIntent,
        )
        if (featureFlags.isEnabled(FeatureFlag2.StartAppCachedProfile)) {
            // Only hasDeeplink, not wasFromDeeplink, can reject the persona read above, which then
            // counts as missing.
            if (hasDeeplink && currentPersona != null && !isCurrentPersonaValidForDeeplinkUseCase(currentPersona)) {
                currentPersona = null
            }
            // Reached when no persona was returned or the deeplink rejected it.
            if (currentPersona == null) {
                setCurrentPersonaLockUseCase(true)
            }
        }

        // Fetch all personas
        val persona = getAllPersonasUseCase(
            GetProfilesUseCase.Params(FetchMode.CachedFetch(false)),
        ).first()

        // Start fetch labels worker
        startFetchLabelsForAllPersonasWorkScheduler(persona)

        // Determine if there is no current persona
        currentPersona ?: return CurrentPersonaResult.NoPersona

        // Determine if the current persona is absent from the persona list
        if (persona.isPersonaAbsent(currentPersona)) return CurrentPersonaResult.PersonaNotInList

        // Determine if there is only one persona
        if (persona.hasSinglePersona()) return CurrentPersonaResult.SinglePersona(persona.first())

        // Return multiple personas found
        return CurrentPersonaResult.MultiplePersonas(currentPersona)
    }

    /**
     * Used only after the absence check, so the sole element has the current persona's id, and
     * SinglePersona carries that list element.
     */
    private fun List<Persona>.hasSinglePersona() = size == 1

    /**
     * Matches by id only; with a current persona present, an empty list yields PersonaNotInList
     * rather than NoPersona.
     */
    private fun List<Persona>.isPersonaAbsent(currentPersona: Persona) = isEmpty() || none { it.id == currentPersona.id }
}
