/*
 * Store key for changing a persona's gamer tag, with optional PIN and one-time code.
 */
package com.dortano.feature.profiles.editpersona.store

data class EditPersonaGamertagStoreInput(
    val url: String,
    val personaId: String,
    val gamerTag: String,
    val currentPin: String?,
    val oneTimeCode: String?,
)
