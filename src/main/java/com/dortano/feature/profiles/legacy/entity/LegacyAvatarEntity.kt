/*
 * Holds one avatar record read from JSON: four required strings, plus an optional links object and
 * two optional strings. Only the links object as a whole may be absent or null.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyAvatarEntity(
    @Json(name = "id")
    val id: String,
    @Json(name = "ambientColor")
    val ambientColor: String,
    @Json(name = "dominantColor")
    val dominantColor: String,
    @Json(name = "secondaryColor")
    val secondaryColor: String,
    @Json(name = "links")
    val links: AvatarLinks?,
    @Json(name = "franchise")
    val franchise: String?,
    @Json(name = "character")
    val character: String?
) {
    /**
     * Both links are required once the links object is present. Their JSON keys are capitalised,
     * so they differ from the Kotlin property names.
     */
    @JsonClass(generateAdapter = true)
    data class AvatarLinks(
        @Json(name = "FranchiseLogo")
        val franchiseLogo: LegacyLinkEntity,
        @Json(name = "AvatarBottomClipped")
        val avatarBottomClipped: LegacyLinkEntity
    )
}
