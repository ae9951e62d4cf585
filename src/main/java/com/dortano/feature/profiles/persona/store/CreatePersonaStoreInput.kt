/*
 * Holds one create-persona request: the target url, display name, and the optional type, avatar
 * id, birth year and account-holder PIN.
 */
package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import app.profile.settings.Persona

@Instrumented
data class CreatePersonaStoreInput(
    val url: String,
    val name: String,
    val type: Persona.PersonaType?,
    val avatarId: String?,
    val birthYear: String?,
    val accountHolderPin: String?,
)
