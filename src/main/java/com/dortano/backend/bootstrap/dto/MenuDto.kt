/*
 * Describes a menu as a tree of typed JSON nodes decoded with Moshi. MenuDto holds the root id and
 * its top-level entries, and each entry is one subclass of the sealed MenuItemDto. Item, group and
 * sub-menu entries nest further entries through their own items lists, so the tree can be any
 * depth. MenuType ties each subclass to a wire string, and fromValue maps such a string back to a
 * constant.
 */
package com.dortano.backend.bootstrap.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The adapter is generated, and items is null, not empty, when the key is missing or null.
 */
@JsonClass(generateAdapter = true)
data class MenuDto(
    @Json(name = "id") val id: String,
    @Json(name = "items") val items: List<MenuItemDto>?
) {
    sealed class MenuItemDto {
        /**
         * Each subclass defaults type to its own constant, which applies only when the JSON omits
         * the key. The key defaultChildFlag is read into isDefaultChild, and image into imageUrl.
         */
        @JsonClass(generateAdapter = true)
        data class ItemDto(
            @Json(name = "id") val id: String,
            @Json(name = "type") val type: MenuType = MenuType.Item,
            @Json(name = "nodeId") val nodeId: String?,
            @Json(name = "title") val title: String?,
            @Json(name = "alias") val alias: String?,
            @Json(name = "displayOption") val displayOption: String?,
            @Json(name = "sectionNavigation") val sectionNavigation: String?,
            @Json(name = "defaultChildFlag") val isDefaultChild: Boolean?,
            @Json(name = "image") val imageUrl: String?,
            @Json(name = "renderHint") val renderHint: RenderHintDto?,
            @Json(name = "items") val items: List<MenuItemDto>?
        ) : MenuItemDto()

        /**
         * Names its default entry by id through defaultChildId, rather than by a flag on the
         * child.
         */
        @JsonClass(generateAdapter = true)
        data class GroupDto(
            @Json(name = "id") val id: String,
            @Json(name = "type") val type: MenuType = MenuType.Group,
            @Json(name = "alias") val alias: String?,
            @Json(name = "defaultChildId") val defaultChildId: String?,
            @Json(name = "items") val items: List<MenuItemDto>?
        ) : MenuItemDto()

        /**
         * A leaf that carries a uri and has no items.
         */
        @JsonClass(generateAdapter = true)
        data class LinkDto(
            @Json(name = "id") val id: String,
            @Json(name = "type") val type: MenuType = MenuType.Link,
            @Json(name = "title") val title: String?,
            @Json(name = "alias") val alias: String?,
            @Json(name = "displayOption") val displayOption: String?,
            @Json(name = "sectionNavigation") val sectionNavigation: String?,
            @Json(name = "defaultChildFlag") val isDefaultChild: Boolean?,
            @Json(name = "image") val imageUrl: String?,
            @Json(name = "uri") val uri: String?
        ) : MenuItemDto()

        /**
         * Holds only an id and type, with no content.
         */
        @JsonClass(generateAdapter = true)
        data class SeparatorDto(
            @Json(name = "id") val id: String,
            @Json(name = "type") val type: MenuType = MenuType.Separator
        ) : MenuItemDto()

        @JsonClass(generateAdapter = true)
        data class SubMenuDto(
            @Json(name = "id") val id: String,
            @Json(name = "type") val type: MenuType = MenuType.SubMenu,
            @Json(name = "title") val title: String?,
            @Json(name = "alias") val alias: String?,
            @Json(name = "displayOption") val displayOption: String?,
            @Json(name = "sectionNavigation") val sectionNavigation: String?,
            @Json(name = "defaultChildFlag") val isDefaultChild: Boolean?,
            @Json(name = "image") val imageUrl: String?,
            @Json(name = "items") val items: List<MenuItemDto>?
        ) : MenuItemDto()

        /**
         * Carries segment and widget fields, with no title or children.
         */
        @JsonClass(generateAdapter = true)
        data class WidgetDto(
            @Json(name = "id") val id: String,
            @Json(name = "type") val type: MenuType = MenuType.Widget,
            @Json(name = "segmentId") val segmentId: String?,
            @Json(name = "segmentName") val segmentName: String?,
            @Json(name = "slug") val slug: String?,
            @Json(name = "widgetDescription") val widgetDescription: String?,
            @Json(name = "widgetName") val widgetName: String?
        ) : MenuItemDto()

        /**
         * No adapter is generated for the enum, and value holds a wire string that differs from
         * the constant name.
         */
        @JsonClass(generateAdapter = false)
        enum class MenuType(val value: String) {
            Link("MENU/LINK"),
            Item("MENU/ITEM"),
            SubMenu("MENU/SUB_MENU"),
            Group("MENU/GROUP"),
            Separator("MENU/SEPARATOR"),
            Widget("CMS/WIDGET/JSON");

            companion object {
                /**
                 * A linear, case-sensitive match on value, not on name: "MENU/GROUP" gives Group,
                 * while "Group" gives null.
                 */
                fun fromValue(value: String): MenuType? {
                    for (candidate in entries) {
                        if (candidate.value == value) {
                            return candidate
                        }
                    }
                    // An unmatched string yields null rather than an exception, so callers must
                    // handle it.
                    return null
                }
            }
        }
    }
}
