package config

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Layout a collection hands down to the tiles it composes.
 */
sealed interface TileConfig

/**
 * Tiles of a grid that does not take the full width of the window.
 */
class CompactTileConfig : TileConfig

/**
 * Null outside any provider: the tiles keep their default layout.
 */
val LocalTileConfig = staticCompositionLocalOf<TileConfig?> { null }
