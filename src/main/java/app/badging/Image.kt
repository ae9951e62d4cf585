package app.badging

/**
 * The <code>Image</code> class represents an image definition.
 *      General based information about image.
 *
 * @param type The type of image.
 * @param url The url of image.
 * @param area The area where the image should be used.
 */
public data class Image (
    public val type: ImageType,
    public val url: String?,
    public val area: ImageArea?,
) {
    /**
     * Type of an image. Unmatched values map to [Unknown].
     */
    public enum class ImageType(public val value: String?) {
        /** landscape */
        Landscape("landscape"),
        /** portrait */
        Portrait("portrait"),
        /** tile */
        Tile("tile"),
        /** railBackground */
        RailBackground("railBackground"),
        /** background */
        Background("background"),
        /** titleLogo */
        TitleLogo("titleLogo"),
        /** logo */
        Logo("logo"),
        /** scene34 */
        Scene34("scene34"),
        /** scene169 */
        Scene169("scene169"),
        /** titleArt34 */
        TitleArt34("titleArt34"),
        /** titleArt169 */
        TitleArt169("titleArt169"),
        /** nonTitleArt34 */
        NonTitleArt34("nonTitleArt34"),
        /** nonTitleArt169 */
        NonTitleArt169("nonTitleArt169"),
        /** HERO_THUMBNAIL */
        HeroThumbnail("HERO_THUMBNAIL"),
        /** backgroundFocus */
        BackgroundFocus("backgroundFocus"),
        /** backgroundUnfocus */
        BackgroundUnfocus("backgroundUnfocus"),
        /** connectFocus */
        ConnectFocus("connectFocus"),
        /** connectUnfocus */
        ConnectUnfocus("connectUnfocus"),
        /** curated */
        Curated("curated"),
        /** Icon */
        Icon("icon"),
        /** railTheme */
        RailTheme("railTheme"),
        /** fallback */
        Fallback("fallback"),
        /** Unknown */
        Unknown(null),
        /**
         * Semicolon ends the entry list so the companion object can follow.
         */
        ;

        /**
         * Lookup is exact and case-sensitive: "Landscape" gives Unknown, and so does an unlisted
         * string.
         */
        public companion object {
            /**
             * Null matches Unknown, whose value is null, so fromValue(null) also returns Unknown
             * and never throws.
             */
            public fun fromValue(value: String?): ImageType = entries.firstOrNull { it.value == value } ?: Unknown
        }
    }

    /**
     * Enumeration of image area.
     */
    public enum class ImageArea(public val value: String) {
        /** HERO_AREA */
        HeroArea("HERO_AREA"),
        /** TILE */
        Tile("TILE"),
        /** HERO_AREA_34 */
        HeroArea34("HERO_AREA_34"),
        /** TITLE_LOGO */
        TitleLogo("TITLE_LOGO"),
        /** TILE_34 */
        Tile34("TILE_34"),
        /** RAIL_FALLBACK */
        RailFallback("RAIL_FALLBACK"),
        /** SIDE_BACKGROUND */
        SideBackground("SIDE_BACKGROUND"),
        /** SHOWCASE */
        Showcase("SHOWCASE"),
        /** SHOWCASE_34 */
        Showcase34("SHOWCASE_34"),
        /**
         * Semicolon ends the entry list so the companion object can follow.
         */
        ;

        /**
         * Unlike ImageType there is no Unknown entry, so lookup misses surface as null.
         */
        public companion object {
            /**
             * Returns null for any string that matches no value exactly, including a lowercase
             * "tile".
             */
            public fun fromValue(value: String): ImageArea? = entries.firstOrNull { it.value == value }
        }
    }
}
