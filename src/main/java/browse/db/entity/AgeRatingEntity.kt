/*
 * Holds age rating display data for kotlinx.serialization, where any of the four fields may be
 * null.
 */
package browse.db.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps only the two rating system fields to snake_case keys; display and pictogram keep
 * their property names.
 */
@Serializable
data class AgeRatingEntity(
    val display: String?,
    val pictogram: String?,
    @SerialName("rating_system_logo")
    val ratingSystemLogo: String?,
    @SerialName("rating_system_description")
    val ratingSystemDescription: String?,
)
