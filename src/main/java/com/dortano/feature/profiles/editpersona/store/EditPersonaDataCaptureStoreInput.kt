/*
 * Store key for updating a persona's birth year, gender and zip code, with optional type
 * overrides.
 */
package com.dortano.feature.profiles.editpersona.store

data class EditPersonaDataCaptureStoreInput(
    val url: String,
    val personaId: String,
    val birthYear: String?,
    val gender: String?,
    val zipCode: String?,
    val overrideAcceptType: String?,
    val overrideContentType: String?,
)
