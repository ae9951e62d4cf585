package app.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Relationships may be JSON null; the key is still required.
 */
@Serializable
@SerialName("com.dortano.backend.menu.dto.MenuDto")
data class MenuDto(
    val id: String,
    val relationships: RelationshipsDto?,
)

/** The menu endpoint's answer, under the name the menu API and its mappers use. */
typealias MenuResponse = MenuDto
