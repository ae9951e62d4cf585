/*
 * Store key for changing a persona's PIN and controls; null fields are passed through as they are.
 */
package com.dortano.feature.profiles.editpersona.store

data class EditPersonaControlsStoreInput(
    val url: String,
    val personaId: String,
    val currentPin: String?,
    val oneTimeCode: String?,
    val newPin: String?,
    val talviTia: String?,
    val protectCreatePersona: Boolean?,
)
