/*
 * Holds the two persona types used together as the persona store's request key.
 */
package com.dortano.feature.profiles.persona.store

import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class AllPersonasStoreInput(
	val currentPersonaType: Persona.PersonaType?,
	val appStorePersonaType: Persona.PersonaType?
)
