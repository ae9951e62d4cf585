/*
 * Models the JSON listing of personas, in which createdPersona and isFallback may be left out and
 * then become null and false.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyAllPersonasEntity(
    @Json(name = "personas")
    val personas: List<LegacyPersonaEntity>,
    @Json(name = "canCreate")
    val allowProfileCreation: Boolean,
    @Json(name = "createdPersona")
    val createdPersonaId: String? = null,
    @Json(name = "isFirstTimeSetup")
    val isFirstTimeSetup: Boolean,
    @Json(name = "isFallback")
    val isFailover: Boolean = false,
    @Json(name = "links")
    val links: Map<String, LegacyLinkEntity>?,
)
