/*
 * Lists the artwork kinds a tile can ask for, each paired with the string that an image's type
 * field must equal for lookups such as findByArtworkType to match.
 */
package app.catalog.tile

enum class ArtworkType(val value: String?) {
    Landscape("landscape"),
    Portrait("portrait"),
    Tile("tile"),
    RailBackground("railBackground"),
    Background("background"),
    TitleLogo("titleLogo"),
    Logo("logo"),
    Scene34("scene34"),
    Scene169("scene169"),
    TitleArt("titleArt"),
    TitleArt34("titleArt34"),
    TitleArt169("titleArt169"),
    NonTitleArt34("nonTitleArt34"),
    NonTitleArt169("nonTitleArt169"),
    HeroThumbnail("HERO_THUMBNAIL"),
    BackgroundFocus("backgroundFocus"),
    BackgroundUnfocus("backgroundUnfocus"),
    ConnectFocus("connectFocus"),

    @Suppress("SpellCheckingInspection")
    ConnectUnfocus("connectUnfocus"),
    Curated("curated"),

    /** Special type value to point to a missing, invalid or unknown artwork type */
    Unknown(null);

    /**
     * The empty companion gives ArtworkType.Companion as a receiver for extension functions.
     */
    companion object
}
