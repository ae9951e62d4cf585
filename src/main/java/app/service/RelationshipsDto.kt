/*
 * Groups the item and image collections a MenuDto links to, and either wrapper may be null.
 */
package app.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.menu.dto.RelationshipsDto")
data class RelationshipsDto(
    val items: ItemsDto?,
    val images: ImagesDto?
)
