package com.dortano.ui.collections.rails

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantic property carrying a rail tile's key, so a tile can be found by its key (the vertical
 * video rail sets "page-key").
 */
private val tileKeyProperty = SemanticsPropertyKey<String>("TileKey")

fun SemanticsPropertyReceiver.tileKey(key: String) {
    this[tileKeyProperty] = key
}
