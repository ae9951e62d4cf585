/*
 * Models one playback asset as a serializable record that is decoded from and encoded to payloads.
 * Only id is required. Every other field defaults to null, so a payload that omits it still
 * decodes.
 */
package playback.dto

import app.playback.dto.ContentExperienceDto
import app.playback.dto.PlaybackMethod
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name, not the Kotlin package, identifies this type in serialized form, so
 * moving the class does not change that name.
 */
@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.PlaybackAssetExperienceDto")
data class PlaybackAssetExperienceDto(
  val id: String,
  val assetId: String? = null,
  val alternateIds: AlternateIdsDto? = null,
  val assetMetadata: PlaybackAssetMetadataDto? = null,
  val autoplay: Boolean? = null,
  val contentExperiences: List<ContentExperienceDto>? = null,
  val ctas: List<CtaDto>? = null,
  val disablePip: Boolean? = null,
  val images: PlaybackAssetImagesDto? = null,
  val lastItemAddedTs: Int? = null,
  val playbackMethod: PlaybackMethod? = null,
  val refreshPolicy: RefreshPolicyDto? = null,
  val relatedAssets: List<RelatedAssetDto>? = null,
  val relatedAssetsCount: Int? = null,
  val skeleton: Boolean? = null,
)
