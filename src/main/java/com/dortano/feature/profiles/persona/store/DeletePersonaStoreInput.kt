/*
 * Holds one delete-persona request: persona id, target url and an optional accept-type override.
 */
package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class DeletePersonaStoreInput(
    val personaId: String,
    val url: String,
    val overrideAcceptType: String?,
)
