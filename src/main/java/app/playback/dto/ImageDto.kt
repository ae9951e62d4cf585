/*
 * Describes one image entry read from serialized data through kotlinx.serialization: the area it
 * is placed in, an optional area option string, a render hint, its type and its URL. Every
 * property is nullable and defaults to null, so a payload that leaves out any key still decodes,
 * and the missing values stay null. The two nested enums turn exact wire strings into constants
 * through @SerialName. The same Kotlin constant name can stand for a different spelling in each
 * enum, such as Area.Background for "BACKGROUND" and Type.Background for "background".
 */
package app.playback.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * As a data class, equality, hashing and copy cover all five properties, so two entries with the
 * same values compare equal.
 */
@Serializable
data class ImageDto(
    val area: Area? = null,
    val areaOption: String? = null,
    val renderHint: AssetImageEntity? = null,
    val type: Type? = null,
    val url: String? = null
) {
    /**
     * Wire values here are upper snake case and are matched exactly, so "tile" does not decode as
     * Tile. With the library's default Json settings, any string not listed fails with a
     * SerializationException instead of becoming null.
     */
    @Serializable
    enum class Area {
        @SerialName("HERO_AREA")
        HeroArea,

        @SerialName("TILE")
        Tile,

        /**
         * HeroArea34, Tile34 and Showcase34 are separate constants from HeroArea, Tile and
         * Showcase, and nothing here links a suffixed value to its base.
         */
        @SerialName("HERO_AREA_34")
        HeroArea34,

        @SerialName("TITLE_LOGO")
        TitleLogo,

        @SerialName("TILE_34")
        Tile34,

        @SerialName("RAIL_THUMBNAIL")
        RailThumbnail,

        @SerialName("RAIL_BACKGROUND")
        RailBackground,

        @SerialName("RAIL_ICON")
        RailIcon,

        @SerialName("RAIL_TILES_BACKGROUND")
        RailTilesBackground,

        @SerialName("RAIL_FALLBACK")
        RailFallback,

        @SerialName("SIDE_BACKGROUND")
        SideBackground,

        @SerialName("ICON")
        Icon,

        @SerialName("BACKGROUND")
        Background,

        @SerialName("HERO_THUMBNAIL")
        HeroThumbnail,

        @SerialName("CURATED")
        Curated,

        @SerialName("SHOWCASE")
        Showcase,

        @SerialName("SHOWCASE_34")
        Showcase34,

        @SerialName("FALLBACK")
        Fallback,
    }

    /**
     * Wire values mix camelCase, snake_case and upper case, and each is matched exactly as
     * written.
     */
    @Serializable
    enum class Type {
        @SerialName("background")
        Background,

        @SerialName("backgroundFocus")
        BackgroundFocus,

        @SerialName("backgroundUnfocus")
        BackgroundUnfocus,

        @SerialName("connectFocus")
        ConnectFocus,

        @SerialName("connectUnfocus")
        ConnectUnfocus,

        @SerialName("curated")
        Curated,

        @SerialName("highlights")
        Highlights,

        @SerialName("icon")
        Icon,

        @SerialName("landscape")
        Landscape,

        @SerialName("logo")
        Logo,

        @SerialName("nonTitleArt169")
        NonTitleArt169,

        @SerialName("nonTitleArt34")
        NonTitleArt34,

        @SerialName("portrait")
        Portrait,

        @SerialName("railBackground")
        RailBackground,

        @SerialName("scene169")
        Scene169,

        @SerialName("scene34")
        Scene34,

        @SerialName("railLogo")
        RailLogo,

        @SerialName("railTheme")
        RailTheme,

        @SerialName("tile")
        Tile,

        @SerialName("tile34")
        Tile34,

        @SerialName("titleArt169")
        TitleArt169,

        @SerialName("titleArt34")
        TitleArt34,

        @SerialName("titleLogo")
        TitleLogo,

        @SerialName("manhattan_channel")
        ManhattanChannel,

        @SerialName("manhattan_grid")
        ManhattanGrid,

        @SerialName("preview")
        Preview,

        @SerialName("title_art_grid")
        TitleArtGrid,

        /**
         * Unlike its neighbours, this value is upper case, so "hero_thumbnail" or "heroThumbnail"
         * will not match it.
         */
        @SerialName("HERO_THUMBNAIL")
        HeroThumbnail,

        /**
         * The entries from here to SeriesHeroThumbnail repeat earlier values behind a series_
         * prefix and keep the case of each base spelling. connectFocus, connectUnfocus, railLogo
         * and tile34 have no prefixed form.
         */
        @SerialName("series_background")
        SeriesBackground,

        @SerialName("series_backgroundFocus")
        SeriesBackgroundFocus,

        @SerialName("series_backgroundUnfocus")
        SeriesBackgroundUnfocus,

        @SerialName("series_curated")
        SeriesCurated,

        @SerialName("series_highlights")
        SeriesHighlights,

        @SerialName("series_icon")
        SeriesIcon,

        @SerialName("series_landscape")
        SeriesLandscape,

        @SerialName("series_logo")
        SeriesLogo,

        @SerialName("series_nonTitleArt169")
        SeriesNonTitleArt169,

        @SerialName("series_nonTitleArt34")
        SeriesNonTitleArt34,

        @SerialName("series_portrait")
        SeriesPortrait,

        @SerialName("series_railBackground")
        SeriesRailBackground,

        @SerialName("series_scene169")
        SeriesScene169,

        @SerialName("series_scene34")
        SeriesScene34,

        @SerialName("series_railTheme")
        SeriesRailTheme,

        @SerialName("series_tile")
        SeriesTile,

        @SerialName("series_titleArt169")
        SeriesTitleArt169,

        @SerialName("series_titleArt34")
        SeriesTitleArt34,

        @SerialName("series_titleLogo")
        SeriesTitleLogo,

        @SerialName("series_manhattan_channel")
        SeriesManhattanChannel,

        @SerialName("series_manhattan_grid")
        SeriesManhattanGrid,

        @SerialName("series_preview")
        SeriesPreview,

        @SerialName("series_title_art_grid")
        SeriesTitleArtGrid,

        @SerialName("series_HERO_THUMBNAIL")
        SeriesHeroThumbnail,

        @SerialName("chapterImage")
        ChapterImage,

        @SerialName("fallback")
        Fallback,

        @SerialName("custom")
        Custom,
    }
}
