/*
 * Models a sponsor attached to a browse asset as a kotlinx.serialization data class, with a nested
 * pair of placement flags; only id and type are non-null.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The pixelThirdPartyUrl property is read from and written to the key pixelThirdpartyUrl, so
 * Kotlin and wire spellings differ.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.AssetSponsorDto")
data class AssetSponsorDto(
    val id: String,
    val type: String,
    val createdDate: Long?,
    val images: List<ImageDto>?,
    val campaignTrackingId: String?,
    val name: String?,
    val pixelFreeWheelUrl: String?,
    @SerialName("pixelThirdpartyUrl") val pixelThirdPartyUrl: String?,
    val title: String?,
    val placement: PlacementDto?
) {
    /**
     * Both flags are nullable, so null stays distinct from false.
     */
    @Serializable
    @SerialName("com.dortano.backend.browse.dto.AssetSponsorDto.PlacementDto")
    data class PlacementDto(
        val spotlight: Boolean?,
        val showcase: Boolean?
    )
}
