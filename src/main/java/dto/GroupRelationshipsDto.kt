/*
 * Serializable group relationships with optional image and child-item wrappers, each holding a
 * list.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.GroupRelationshipsDto")
data class GroupRelationshipsDto(
    val images: Images?,
    val items: Items?
) {
    /**
     * The image list itself is non-null; only the wrapper may be absent.
     */
    @Serializable
    @SerialName("com.dortano.backend.atom.dto.GroupRelationshipsDto.Images")
    data class Images(val data: List<CmsImageMasterDto>)

    @Serializable
    @SerialName("com.dortano.backend.atom.dto.GroupRelationshipsDto.Items")
    data class Items(val data: List<GroupChildrenDto>)
}
