/*
 * Models a catalogue image with its type, URL, optional screen area and override option, plus
 * enums that map raw string codes to typed values. Each enum's fromValue matches the code exactly,
 * including case, but falls back differently: ImageType to Unknown, ImageAreaOption to None,
 * ImageArea to null.
 */
package app.catalog.model

data class Image(
    val type: ImageType,
    val url: String,
    val area: ImageArea?,
    val areaOption: ImageAreaOption?,
    val renderHint: RenderHint?,
    val typesUsed: List<String>?
) {
    enum class ImageType(val value: String?) {
        Landscape("landscape"),
        Portrait("portrait"),
        Tile("tile"),
        RailBackground("railBackground"),
        Background("background"),
        TitleLogo("titleLogo"),
        Logo("logo"),
        Tile34("tile34"),
        Scene34("scene34"),
        Scene169("scene169"),
        TitleArt34("titleArt34"),
        TitleArt169("titleArt169"),
        NonTitleArt34("nonTitleArt34"),
        NonTitleArt169("nonTitleArt169"),
        /**
         * Matching is case-sensitive, so only the uppercase code maps here; "hero_thumbnail" gives
         * Unknown.
         */
        HeroThumbnail("HERO_THUMBNAIL"),
        BackgroundFocus("backgroundFocus"),
        BackgroundUnfocus("backgroundUnfocus"),
        ConnectFocus("connectFocus"),
        ConnectUnfocus("connectUnfocus"),
        Curated("curated"),
        Icon("icon"),
        RailTheme("railTheme"),
        Fallback("fallback"),
        Unknown(null);

        companion object {

            /**
             * Null returns Unknown, because Unknown's code is null; any unmatched string also
             * returns Unknown.
             */
            fun fromValue(value: String?): ImageType {
                return entries.firstOrNull { it.value == value } ?: Unknown
            }
        }
    }

    enum class ImageArea(val value: String) {

        HeroArea("HERO_AREA"),
        Tile("TILE"),
        HeroArea34("HERO_AREA_34"),
        TitleLogo("TITLE_LOGO"),
        Tile34("TILE_34"),
        RailFallback("RAIL_FALLBACK"),
        SideBackground("SIDE_BACKGROUND"),
        Showcase("SHOWCASE"),
        Showcase34("SHOWCASE_34"),
        ParentThumbnail("PARENT_THUMBNAIL"),
        VerticalVideoPlaceholder("TILE_VV"),
        VerticalVideoMetadata("FOOTER_THUMBNAIL"),
        RailIcon("RAIL_ICON"),
        BrandLogo("BRAND_LOGO"),
        BrandBackground("BRAND_BACKGROUND"),
        BrandBackground34("BRAND_BACKGROUND_34");

        companion object {
            /**
             * Returns null for an unknown code, so callers must handle a missing area.
             */
            fun fromValue(value: String): ImageArea? {
                return ImageArea.entries.firstOrNull { it.value == value }
            }
        }
    }

    enum class ImageAreaOption(val value: String?) {
        Override("override"),
        None(null);

        companion object {
            /**
             * The parameter is non-null, so None is reached only as the fallback: "override" gives
             * Override, anything else gives None.
             */
            fun fromValue(value: String): ImageAreaOption {
                return ImageAreaOption.entries.firstOrNull { it.value == value }?: None
            }
        }

    }
}
