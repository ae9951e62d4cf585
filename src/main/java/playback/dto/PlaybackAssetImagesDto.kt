/*
 * Holds the two optional images of a playback asset, each null when absent.
 */
package playback.dto

import app.playback.dto.ImageDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name stays fixed whatever the package.
 */
@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.PlaybackAssetImagesDto")
data class PlaybackAssetImagesDto(
  val fallback: ImageDto? = null,
  val icon: ImageDto? = null,
)
