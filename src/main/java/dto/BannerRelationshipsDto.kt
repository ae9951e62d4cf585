/*
 * Serializable banner relationships holding optional trailer short-form entries.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.BannerRelationshipsDto")
data class BannerRelationshipsDto(
    val trailers: Trailers?
) {
    /**
     * The Trailers wrapper and its data list can each be null.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.BannerRelationshipsDto.Trailers")
    data class Trailers(val data: List<ShortFormDto>?)
}
