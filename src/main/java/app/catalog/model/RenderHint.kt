/*
 * Describes how a catalog rail or tile is drawn: layout and templates, visibility and behaviour
 * flags, the tile action style and the metadata area. Each nested enum turns a raw string into a
 * constant through fromValue. It returns the first entry whose value equals the input, or null
 * when none matches, so unknown strings become null rather than errors.
 */
package app.catalog.model

data class RenderHint(
    val orientation: String?,
    val template: Template2?,
    val groupTemplate: String?,
    val subTemplate: SubTemplate?,
    val viewAll: Boolean,
    val hideTitle: Boolean,
    val hideLogo: Boolean,
    val sort: Boolean,
    val autoplay: Boolean,
    val showIfKidsProfile: Boolean,
    val interaction: Boolean,
    val secondaryNavigation: Boolean,
    val numberedRail: Boolean,
    val style: TileAction?,
    val title: String?,
    val eyebrow: String?,
    val tileMetadataArea: TileMetadataArea?,
    val ctaSet: String?,
    val contextMenuCtaSet: String?,
    val imageTemplate: ImageTemplate?,
) {
    enum class ImageTemplate(
        val value: String?,
    ) {
        Override("override"),
        /**
         * Matching is case-sensitive, so "DEFAULT" finds Default but "default" yields null.
         */
        Default("DEFAULT"),
        /**
         * None carries a null value, and fromValue accepts only a non-null String, so no input
         * ever resolves to None.
         */
        None(null), ;

        companion object {
            fun fromValue(value: String) = entries.firstOrNull { it.value == value }
        }
    }

    enum class TileAction(
        val value: String,
    ) {
        Play("play"),
        Info("info"),
        InclusionToggle("inclusionToggle"),
        Upsell("upsell"),
        Parent("parent"),
        Trailer("trailer"),
        Remove("remove"),
        Open("open"),
        LorbeRio("lorbeRio"), ;

        companion object {
            fun fromValue(value: String) = entries.firstOrNull { it.value == value }
        }
    }

    enum class SubTemplate(
        val value: String,
    ) {
        LiveStory("LIVE_STORY"), ;

        companion object {
            fun fromValue(value: String) = entries.firstOrNull { it.value == value }
        }
    }

    /**
     * Games and Vertical match strings unlike their names: GAME_RAIL and VERTICAL_VIEW.
     */
    enum class Template2(
        val value: String,
    ) {
        Highlight("HIGHLIGHT"),
        Grid("GRID"),
        LiveTiles("LIVE_TILES"),
        Showcase("SHOWCASE"),
        Games("GAME_RAIL"),
        Vertical("VERTICAL_VIEW"), ;

        companion object {
            fun fromValue(value: String) = entries.firstOrNull { it.value == value }
        }
    }

    enum class TileMetadataArea(
        val value: String,
    ) {
        Large("large"),
        None("none"), ;

        companion object {
            fun fromValue(value: String) = entries.firstOrNull { it.value == value }
        }
    }
}
