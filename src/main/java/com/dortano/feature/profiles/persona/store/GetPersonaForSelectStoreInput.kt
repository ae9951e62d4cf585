/*
 * Holds the lookup parameters for selecting a persona. The pin, expand and persona type may be
 * null, and data class equality compares every field.
 */
package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import app.profile.settings.Persona

@Instrumented
data class GetPersonaForSelectStoreInput(
    val personaId: String,
    val url: String,
    val pin: String?,
    val expand: String?,
    val appStorePersonaType: Persona.PersonaType?
)
