/*
 * Models a navigable page layout as immutable values: the root holds top, middle and bottom
 * sections, each section holds rows, and each row splits its widgets into left, center and right
 * lists. Alongside the sections, the root carries background images, an optional background video,
 * page-load analytics and a carousel size. Widgets and carousel panes are sealed interfaces, so a
 * renderer can branch exhaustively over their kinds with `when`. Every root property has a
 * default, so a no-argument instance is an empty page.
 */
package app.navigation.route

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Each default section is created with no rows and already tagged with its matching SectionType.
 * Nothing here checks carouselSize against the paneData count of any Carousel widget.
 */
@Instrumented
data class DorriLor(
    val pageLoadAnalytics: PageLoadAnalytics? = null,
    val sectionTop: Section = Section(emptyList(), SectionType.Top),
    val sectionMiddle: Section = Section(emptyList(), SectionType.Middle),
    val sectionBottom: Section = Section(emptyList(), SectionType.Bottom),
    val backgroundImages: List<ImmersiveBackgroundImage> = emptyList(),
    val backgroundVideo: BraviLorVideo? = null,
    val carouselSize: Int = 0,
) {
    @Instrumented
    data class Section(
        val rows: List<Row>,
        val sectionType: SectionType,
    )

    /**
     * Any of the three position lists may be empty. Equality compares all three lists element by
     * element.
     */
    @Instrumented
    data class Row(
        val leftElements: List<WidgetPane>,
        val centerElements: List<WidgetPane>,
        val rightElements: List<WidgetPane>,
    )

    // Interface defining visible elements.
    @Instrumented
    sealed interface WidgetPane {
        /**
         * Text holds a list of strings rather than a single string. Color and alias are required,
         * while width, style and label may be null.
         */
        @Instrumented
        data class Text(
            val text: List<String>,
            val styleName: String?,
            val color: String,
            val widthType: WidthType?,
            val responsiveWidth: Map<String, String>?,
            val maxLines: Int,
            val alias: String,
            val label: String?,
        ) : WidgetPane

        @Instrumented
        data class Cta(
            val value: String,
            val action: String?,
            val styleName: ButtonStyle,
            val icon: String?,
            val analytics: ActionClickAnalytics?,
            val behaviour: Behaviour,
            val label: String?,
        ) : WidgetPane

        /**
         * Invisible carries only a style name and a line count, with no content of its own.
         */
        @Instrumented
        data class Invisible(
            val styleName: String,
            val maxLines: Int,
        ) : WidgetPane

        @Instrumented
        data class ListWidget(
            val listWidgetElements: List<ListWidgetElement>
        ) : WidgetPane

        @Instrumented
        data class Carousel(
            val paneData: List<PaneData>,
            val analytics: ActionClickAnalytics?,
        ) : WidgetPane

        @Instrumented
        data class AppLogo(
            val content: String
        ) : WidgetPane

        @Instrumented
        data class BackAction(
            val action: String?,
            val analytics: ActionClickAnalytics?,
            val behaviour: Behaviour,
        ) : WidgetPane
    }

    @Instrumented
    data class ListWidgetElement(
        val iconText: String,
        val iconImage: String
    )

    @Instrumented
    sealed interface PaneData {
        /**
         * Declaring accessibility on the interface lets any pane expose it without a type check.
         * The two data implementations may return null.
         */
        val accessibility: String?

        @Instrumented
        data class MosaicPaneData(
            val title: String?,
            val tagline: String,
            val tiles: MosaicImages,
            override val accessibility: String?
        ) : PaneData {
            // Portrait and landscape tiles are kept in separate lists, and nothing here ties their
            // lengths together.
            @Instrumented
            data class MosaicImages(
                val portraitImages: List<String>,
                val landscapeImages: List<String>
            )
        }

        @Instrumented
        data class ImagePaneData(
            val mobilePortraitImage: String,
            val tabletPortraitImage: String,
            val tabletLandscapeImage: String,
            override val accessibility: String?
        ) : PaneData

        @Instrumented
        class ListPaneData(): PaneData {
            override val accessibility: String
                get() = throw NullPointerException()
            val images: List<String>
                get() = throw NullPointerException()
        }

        @Instrumented
        class PlaceholderPaneData(): PaneData {
            override val accessibility: String
                get() = throw NullPointerException()
            val image: String
                get() = throw NullPointerException()
        }
    }

    /**
     * Constants are declared bottom first, so the ordinals are Bottom 0, Middle 1 and Top 2.
     * Sorting by ordinal therefore puts Bottom before Top, which is the reverse of the root's
     * property order.
     */
    @Instrumented
    enum class SectionType {
        Bottom,
        Middle,
        Top,
    }

    @Instrumented
    enum class WidthType {
        Full,
        Half
    }

    @Instrumented
    enum class ButtonStyle(val style: String) {
        Primary("primary"),
        Secondary("secondary"),
        Tertiary("tertiary");

        @Instrumented
        companion object ButtonStyleFinder {
            /**
             * Searches entries in declaration order for an exact, case-sensitive match and falls
             * back to Primary when none matches. For example, "secondary" gives Secondary, while
             * "Secondary" gives Primary.
             */
            fun fromStyle(style: String) = entries.firstOrNull { it.style == style } ?: Primary
        }
    }

    @Instrumented
    data class ImmersiveBackgroundImage(
        val portrait: String,
        val landscape: String,
        val accessibility: String?
    )

    @Instrumented
    data class BraviLorVideo(
        val compactUrl: String,
        val mediumUrl: String,
    )

    @Instrumented
    data class PageLoadAnalytics(
        val state: String,
        val data: Map<String, String>,
    )

    /**
     * Because titles defaults to an empty list, callers may omit it, and equality still compares
     * it.
     */
    @Instrumented
    data class ActionClickAnalytics(
        val actionName: String,
        val data: Map<String, String>,
        val titles: List<String> = emptyList(),
    )

    /**
     * Behaviour wraps one required action string. Cta and BackAction also carry their own nullable
     * action next to it.
     */
    @Instrumented
    data class Behaviour(
        val action: String,
    )
}
