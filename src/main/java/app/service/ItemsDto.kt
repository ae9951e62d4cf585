/*
 * Serializable wrapper holding a nullable list of menu item records under the data key.
 */
package app.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.menu.dto.ItemsDto")
data class ItemsDto(
    val data: List<MenuItemDto>?
)
