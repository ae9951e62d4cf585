/*
 * Holds an asset's display title, TV subtitle, accessibility label and TV-show flag.
 */
package com.dortano.player.ui.hud.vod

data class VodAssetMetadataState(
    val title: String?,
    val tvShowSubtitle: String?,
    val assetTitleAccessibilityLabel: String?,
    val isTvShow: Boolean,
)
