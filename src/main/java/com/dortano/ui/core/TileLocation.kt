package com.dortano.ui.core

/**
 * Where a rail's tiles are shown, which sets what a tile cell binds (TileCellView: its title, and
 * whether its image is read from disk). The cells named it ScreenState, which the build holds as
 * the screens' loading state; this is the tiles' own. In no file: written from its callers
 * (TileCellView, the SLE and VOD cells, the PDP's collection adapters).
 */
enum class TileLocation {
    Pdp,
    Variant1,
    Variant2,
    Variant3,
    Variant4,
    LandscapeOnly,
}
