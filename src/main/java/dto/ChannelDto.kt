/*
 * Holds channel advisory, logo, naming and provider fields for kotlinx serialization.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its serial name, not the Kotlin class name, identifies the type in polymorphic output.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.ChannelDto")
data class ChannelDto(
    val advisory: List<Advisory2>?,
    val logo: List<LogoDto>?,
    val logoStyle: String?,
    val name: String?,
    val providerId: String?,
    @SerialName("episodeLogoOnPDP")
    val episodeLogoOnPdp: Boolean?
)
