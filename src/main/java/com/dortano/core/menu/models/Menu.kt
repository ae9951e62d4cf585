/*
 * Models a menu as a tree of items that can be read and written by both Moshi, through generated
 * adapters and the @Json names, and kotlinx.serialization. Group, Item and SubMenu hold their own
 * items lists, so the tree nests to any depth, while Link, Separator and Widget are always leaves.
 * Each subclass defaults its type field to the matching ItemType, so code can build one without
 * passing a type.
 */
package com.dortano.core.menu.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonClassDiscriminator
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.MenuType as ItemType

/**
 * Top-level container whose items list holds the menu's first level; an empty list is a menu with
 * no entries.
 */
@JsonClass(generateAdapter = true)
@Serializable
data class Menu(
    @Json(name = "id") val id: String,
    @Json(name = "items") val items: List<MenuItem>
) {

    /**
     * kotlinx.serialization writes and reads the subclass name under the key kind rather than
     * type, so it does not collide with each item's own type property.
     */
    @Serializable
    @OptIn(ExperimentalSerializationApi::class)
    @JsonClassDiscriminator("kind")
    sealed class MenuItem {
        /**
         * Every subclass has to supply id from its constructor.
         */
        abstract val id: String
        /**
         * Transient needs the null default and keeps this base property out of the serialized
         * form; subclasses that override alias from a constructor parameter serialize their own
         * copy.
         */
        @Transient
        open val alias: String? = null
        /**
         * Group, Separator and Widget do not override this, so for them it always stays null.
         */
        @Transient
        open val displayOption: String? = null

        /**
         * Overrides alias but not displayOption.
         */
        @JsonClass(generateAdapter = true)
        @Serializable
        data class Group(
            @Json(name = "id") override val id: String,
            @Json(name = "type") val type: ItemType = ItemType.Group,
            @Json(name = "alias") override val alias: String?,
            @Json(name = "items") val items: List<MenuItem>,
        ) : MenuItem()

        /**
         * isDefaultChild is non-null with no default, so input that omits it fails to decode in
         * both libraries.
         */
        @JsonClass(generateAdapter = true)
        @Serializable
        data class Item(
            @Json(name = "id") override val id: String,
            @Json(name = "type") val type: ItemType = ItemType.Item,
            @Json(name = "nodeId") val nodeId: String?,
            @Json(name = "title") val title: String?,
            @Json(name = "alias") override val alias: String?,
            @Json(name = "displayOption") override val displayOption: String?,
            @Json(name = "sectionNavigation") val sectionNavigation: String?,
            @Json(name = "isDefaultChild") val isDefaultChild: Boolean,
            @Json(name = "imageUrl") val imageUrl: String?,
            @Json(name = "items") val items: List<MenuItem>
        ) : MenuItem()

        /**
         * Carries a uri instead of children.
         */
        @JsonClass(generateAdapter = true)
        @Serializable
        data class Link(
            @Json(name = "id") override val id: String,
            @Json(name = "type") val type: ItemType = ItemType.Link,
            @Json(name = "title") val title: String?,
            @Json(name = "alias") override val alias: String?,
            @Json(name = "displayOption") override val displayOption: String?,
            @Json(name = "sectionNavigation") val sectionNavigation: String?,
            @Json(name = "isDefaultChild") val isDefaultChild: Boolean,
            @Json(name = "imageUrl") val imageUrl: String?,
            @Json(name = "uri") val uri: String?
        ) : MenuItem()

        /**
         * Only id and type; alias and displayOption read as null.
         */
        @JsonClass(generateAdapter = true)
        @Serializable
        data class Separator(
            @Json(name = "id") override val id: String,
            @Json(name = "type") val type: ItemType = ItemType.Separator,
        ) : MenuItem()

        /**
         * Same fields as Item except nodeId.
         */
        @JsonClass(generateAdapter = true)
        @Serializable
        data class SubMenu(
            @Json(name = "id") override val id: String,
            @Json(name = "type") val type: ItemType = ItemType.SubMenu,
            @Json(name = "title") val title: String?,
            @Json(name = "alias") override val alias: String?,
            @Json(name = "displayOption") override val displayOption: String?,
            @Json(name = "sectionNavigation") val sectionNavigation: String?,
            @Json(name = "isDefaultChild") val isDefaultChild: Boolean,
            @Json(name = "imageUrl") val imageUrl: String?,
            @Json(name = "items") val items: List<MenuItem>
        ) : MenuItem()

        /**
         * Describes a widget through its segment fields and has no title, alias or children.
         */
        @JsonClass(generateAdapter = true)
        @Serializable
        data class Widget(
            @Json(name = "id") override val id: String,
            @Json(name = "type") val type: ItemType = ItemType.Widget,
            @Json(name = "segmentId") val segmentId: String?,
            @Json(name = "segmentName") val segmentName: String?,
            @Json(name = "slug") val slug: String?,
            @Json(name = "widgetDescription") val widgetDescription: String?,
            @Json(name = "widgetName") val widgetName: String?
        ) : MenuItem()
    }
}
