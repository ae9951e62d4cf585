package com.dortano.ui.collections.tiles.showcase

/**
 * Three states of a load; internal, so the showcase title logo can track its image load.
 */
internal enum class LoadState {
    Success,
    Loading,
    Failed,
}
