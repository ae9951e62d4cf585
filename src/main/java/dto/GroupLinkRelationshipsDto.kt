/*
 * Models relationships whose images object nests a data list of image masters.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.GroupLinkRelationshipsDto")
data class GroupLinkRelationshipsDto(
    val images: Images,
) {
    /**
     * Neither level is nullable, so null values fail decoding.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.GroupLinkRelationshipsDto.Images")
    data class Images(
        val data: List<CmsImageMasterDto>,
    )
}
