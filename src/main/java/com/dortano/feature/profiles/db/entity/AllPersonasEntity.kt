/*
 * Holds the persona list, profile-creation and setup flags, and named links, with a Moshi-readable
 * link type.
 */
package com.dortano.feature.profiles.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class AllPersonasEntity(
    val personas: List<PersonaEntity>,
    val allowProfileCreation: Boolean,
    val isFirstTimeSetup: Boolean,
    val isFailOver: Boolean,
    val genericLinks: Map<String, LinkEntity>,
) {
    /**
     * Only pinProtected has a default (false), so JSON without it still parses.
     */
    @JsonClass(generateAdapter = true)
    data class LinkEntity(
        @Json(name = "href") val href: String,
        @Json(name = "type") val type: String,
        @Json(name = "pinProtected") val pinProtected: Boolean = false,
    )
}
