/*
 * Models a menu tree for kotlinx.serialization. MenuDto holds the top-level list, and each entry
 * is one of the sealed MenuItemDto variants, chosen by the serial name in its discriminator.
 * Groups, items and submenus carry their own child lists, so nesting has no fixed depth, and any
 * list may be null.
 */
package menu

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "com.dortano.backend.bootstrap.dto.MenuDto")
@Instrumented
data class MenuDto(
    val id: String,
    val items:  List<MenuItemDto>?
) {

    /**
     * Decoding picks the subclass whose serial name matches an entry's discriminator; with default
     * Json settings an unknown value fails the whole decode.
     */
    @Serializable
    @SerialName("com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto")
    @Instrumented
    sealed interface MenuItemDto {

        /**
         * Unlike the other variants with children, a group has no title and names its default
         * entry through defaultChildId.
         */
        @Serializable
        @SerialName(value = "MENU/GROUP")
        @Instrumented
         data class GroupDto(
            val id: String,
            val alias: String?,
            val defaultChildId: String?,
            val items: List<MenuItemDto>?
        ) : MenuItemDto

        /**
         * JSON keys defaultChildFlag and image fill isDefaultChild and imageUrl; LinkDto and
         * SubMenuDto repeat this mapping, so renaming a key means changing all three.
         */
        @Serializable
        @SerialName(value = "MENU/ITEM")
        @Instrumented
         data class ItemDto(
            val id: String,
            val nodeId: String?,
            val title: String?,
            val alias: String?,
            val displayOption: String?,
            val sectionNavigation: String?,
            @SerialName(value = "defaultChildFlag")
            val isDefaultChild: Boolean?,
            @SerialName(value = "image")
            val imageUrl: String?,
            val renderHint: RenderHintDto?,
            val items:  List<MenuItemDto>?
        ) : MenuItemDto

        /**
         * A leaf entry: it has a uri but no child list.
         */
        @Serializable
        @SerialName(value = "MENU/LINK")
        @Instrumented
         data class LinkDto(
            val id: String,
            val title: String?,
            val alias: String?,
            val displayOption: String?,
            val sectionNavigation: String?,
            @SerialName(value = "defaultChildFlag")
            val isDefaultChild: Boolean?,
            @SerialName(value = "image")
            val imageUrl: String?,
            val uri: String?,
        ) : MenuItemDto

        /**
         * Carries only an id, with no title or children.
         */
        @Serializable
        @SerialName(value = "MENU/SEPARATOR")
        @Instrumented
         data class SeparatorDto(
            val id: String
        ) : MenuItemDto

        @Serializable
        @SerialName(value = "MENU/SUB_MENU")
        @Instrumented
         data class SubMenuDto(
            val id: String,
            val title: String?,
            val alias: String?,
            val displayOption: String?,
            val sectionNavigation: String?,
            @SerialName(value = "defaultChildFlag")
            val isDefaultChild: Boolean?,
            @SerialName(value = "image")
            val imageUrl: String?,
            val items: List<MenuItemDto>?
        ) : MenuItemDto

        /**
         * Another leaf, carrying segment, slug and widget fields instead of a title.
         */
        @Serializable
        @SerialName(value = "CMS/WIDGET/JSON")
        @Instrumented
         data class WidgetDto(
            val id: String,
            val segmentId: String?,
            val segmentName: String?,
            val slug: String?,
            val widgetDescription: String?,
            val widgetName: String?,
        ) : MenuItemDto
    }
}
