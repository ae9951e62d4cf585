/*
 * Maps each artwork slot to its string code, and back again from a code.
 */
package app.catalog2

enum class ArtworkType(val value: String) {
    Hero("HERO_AREA"),
    Tile("TILE"),
    Hero34("HERO_AREA_34"),
    TitleLogo("TITLE_LOGO"),
    Tile34("TILE_34"),
    RailThumbnail("RAIL_THUMBNAIL"),
    RailBackground("RAIL_BACKGROUND"),
    RailIcon("RAIL_ICON"),
    RailTilesBackground("RAIL_TILES_BACKGROUND"),
    RailFallback("RAIL_FALLBACK"),
    SideBackground("SIDE_BACKGROUND"),
    Icon("ICON"),
    Background("BACKGROUND"),
    HeroThumbnail("HERO_THUMBNAIL");

    companion object {
        fun fromValue(value: String): ArtworkType? {
            // The match is exact and case-sensitive, so an unknown or differently cased code such
            // as "tile" returns null rather than throwing.
            return entries.find { it.value == value }
        }
    }
}
