/*
 * Enum of eighteen image placement constants in alphabetical order, with Rail-prefixed forms and
 * 34-suffixed forms of HeroArea, Showcase and Tile.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ImageArea {
    Background,
    Curated,
    Fallback,
    HeroArea,
    HeroArea34,
    HeroThumbnail,
    Icon,
    RailBackground,
    RailFallback,
    RailIcon,
    RailThumbnail,
    RailTilesBackground,
    Showcase,
    Showcase34,
    SideBackground,
    Tile,
    Tile34,
    TitleLogo
}
