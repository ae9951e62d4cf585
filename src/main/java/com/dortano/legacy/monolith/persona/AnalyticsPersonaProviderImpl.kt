/*
 * Builds the analytics persona from the current persona and the stored media preferences,
 * returning null when there is no current persona; preferences are read only when a persona
 * exists.
 */
package com.dortano.legacy.monolith.persona

import app.media.preferences.subtitleLanguageTags
import app.persona.isKidOrTeen
import app.persona.obfuscatedPersonaId
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.PersonaProvider
import com.dortano.feature.mediapreferences.MediaPreferencesRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase

@Instrumented
class AnalyticsPersonaProviderImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val mediaPreferences: MediaPreferencesRepository
) : PersonaProvider {
    /**
     * Autoplay counts as on only when autoplayPreviews is exactly true, so a missing autoplay
     * setting gives false. Segments become upper-case names. Subtitle language is the first tag,
     * or null when options, languages or tags are absent.
     */
    override suspend fun getPersona(): PersonaProvider.Persona? = getCurrentPersonaUseCase()?.let { persona ->
        PersonaProvider.Persona(
            obfuscatedPersonaId = persona.obfuscatedPersonaId,
            isKidOrTeen = persona.isKidOrTeen,
            segments = persona.segments.map { it.name.uppercase() },
            autoPlayOn = persona.autoplay?.autoplayPreviews == true,
            subtitleLanguage = mediaPreferences.getOptions()?.subtitleLanguages?.subtitleLanguageTags()?.firstOrNull()
        )
    }
}
