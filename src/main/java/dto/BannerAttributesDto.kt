/*
 * Holds a banner's attributes for kotlinx serialization; every property accepts null.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key alttext maps onto altText; other keys match the property names.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.BannerAttributesDto")
data class BannerAttributesDto(
    @SerialName("alttext") val altText: String?,
    val images: List<ImageDto>?,
    val linkedContentId: String?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val slug: String?,
    val title: String?,
)
