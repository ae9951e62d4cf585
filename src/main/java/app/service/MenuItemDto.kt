/*
 * Models menu entries as a sealed family of serializable data classes. When decoding polymorphic
 * JSON, kotlinx.serialization matches the class discriminator against each subclass's @SerialName
 * to choose the subclass, and it writes that name when encoding.
 */
package app.service

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Because the interface is sealed, the serializer knows every subclass at compile time, so no
 * serializers module registration is needed.
 */
@Serializable
@SerialName("com.dortano.backend.menu.dto.MenuItemDto")
sealed interface MenuItemDto {
    val id: String
    val type: String

    /**
     * Attributes and relationships are nullable but have no defaults, so their keys must be
     * present in the JSON, though they may hold null.
     */
    @Serializable
    @SerialName("MENU/GROUP")
    data class GroupDto(
        override val id: String,
        override val type: String,
        val attributes: AttributesDto?,
        val relationships: RelationshipsDto?
    ) : MenuItemDto

    @Serializable
    @SerialName("MENU/ITEM")
    data class ItemDto(
        override val id: String,
        override val type: String,
        val attributes: AttributesDto?,
        val relationships: RelationshipsDto?
    ) : MenuItemDto

    @Serializable
    @SerialName("MENU/LINK")
    data class LinkDto(
        override val id: String,
        override val type: String,
        val attributes: AttributesDto?,
        val relationships: RelationshipsDto?
    ) : MenuItemDto

    /**
     * Separators carry only id and type.
     */
    @Serializable
    @SerialName("MENU/SEPARATOR")
    data class SeparatorDto(
        override val id: String,
        override val type: String
    ) : MenuItemDto

    @Serializable
    @SerialName("MENU/SUB_MENU")
    data class SubMenuDto(
        override val id: String,
        override val type: String,
        val attributes: AttributesDto?,
        val relationships: RelationshipsDto?
    ) : MenuItemDto

    @Serializable
    @SerialName("com.dortano.backend.menu.dto.MenuItemDto.UnknownItemDto")
    data class UnknownItemDto(
        override val id: String,
        override val type: String
    ) : MenuItemDto

    /**
     * Widgets add segment fields and have no relationships.
     */
    @Serializable
    @SerialName("CMS/WIDGET/JSON")
    data class WidgetDto(
        override val id: String,
        override val type: String,
        val segmentId: String?,
        val segmentName: String?,
        val attributes: AttributesDto?
    ) : MenuItemDto
}
