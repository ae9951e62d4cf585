/*
 * Serializable data shape for a banner set's relationships, with its banners nested under
 * items.data.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.BannerSetRelationshipsDto")
data class BannerSetRelationshipsDto(
    val items: Items
) {
    /**
     * Wrapper whose data field carries the banner list.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.BannerSetRelationshipsDto.Items")
    data class Items(val data: List<BannerDto>)
}
