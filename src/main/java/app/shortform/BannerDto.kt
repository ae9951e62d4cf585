/*
 * Holds one catalogue banner decoded by kotlinx.serialization: id and images must be present, and
 * every other field may be null.
 */
package app.shortform

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("CATALOGUE/BANNER")
data class BannerDto(
    val id: String,
    val linkedContentId: String?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val images: List<Image>,
    val alttext: String?,
    val slug: String?,
    val title: String?,
    val trailers: List<Trailer>?,
)
