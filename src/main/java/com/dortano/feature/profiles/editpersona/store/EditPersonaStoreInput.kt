/*
 * Carries one persona edit: display name, avatar and display language form the request body, sent
 * with the url and override types.
 */
package com.dortano.feature.profiles.editpersona.store

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class EditPersonaStoreInput(
    val url: String,
    val personaId: String,
    val displayName: String?,
    val avatarId: String?,
    val displayLanguage: String?,
    val overrideAcceptType: String?,
    val overrideContentType: String?,
)
