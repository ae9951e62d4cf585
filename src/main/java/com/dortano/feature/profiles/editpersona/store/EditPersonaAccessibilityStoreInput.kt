/*
 * Store key with the url, persona, accessibility settings to send and optional accept and content
 * type overrides.
 */
package com.dortano.feature.profiles.editpersona.store

import app.profile.settings.AccessibilitySettings

data class EditPersonaAccessibilityStoreInput(
    val url: String,
    val personaId: String,
    val accessibility: AccessibilitySettings,
    val overrideAcceptType: String?,
    val overrideContentType: String?
)
