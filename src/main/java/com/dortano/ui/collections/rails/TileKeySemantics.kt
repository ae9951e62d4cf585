package com.dortano.ui.collections.rails

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantic property that carries a tile's key, so a tile can be found by its key.
 */
private val tileKeyProperty = SemanticsPropertyKey<String>("TileKey")

fun SemanticsPropertyReceiver.setTileKey(key: String) {
    this[tileKeyProperty] = key
}
