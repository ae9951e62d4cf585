/*
 * Holds the inputs for loading a persona to edit: id, url, a first-setup flag and an optional
 * expand value.
 */
package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class GetEditingPersonaStoreInput(
    val personaId: String,
    val url: String,
    val isFirstTimeSetup: Boolean,
    val expand: String?,
)
