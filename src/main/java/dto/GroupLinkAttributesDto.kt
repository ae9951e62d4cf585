/*
 * Holds a group link's attributes as one serializable value; every field is nullable, and
 * createdDate is encoded and decoded through JavaInstantMillisSerializer.
 */
package dto

import kotlinx.serialization.Serializable
import serialization2.JavaInstantMillisSerializer
import java.time.Instant

/**
 * No property has a default, so kotlinx.serialization requires every key when decoding, though
 * null is accepted, unless the Json format is set to let missing nullable keys become null.
 */
@Serializable
data class GroupLinkAttributesDto(
    val catalogueType: String?,
    val collectionId: String?,
    val colorDominant: String?,
    val colorSecondary: String?,
    val colorUnfocus: String?,
    val contentSegments: List<String>?,
    val createdDate: @Serializable(JavaInstantMillisSerializer::class) Instant?,
    val description: String?,
    val externalUrl: String?,
    val images: List<ImageDto>?,
    val linkId: String?,
    val linkIdRank: Int?,
    val linkInfo: LinkInfoDto?,
    val maxItems: Int?,
    val orientation: String?,
    val renderHint: RenderHint?,
    val sectionNavigation: String?,
    val slug: String?,
    val tagline: String?,
    val tileImageUrl: String?,
    val title: String?,
    val uri: String?,
    val contentExperienceFeatures: List<String>?
)
