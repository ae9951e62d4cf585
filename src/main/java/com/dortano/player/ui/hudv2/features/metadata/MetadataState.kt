/*
 * UI model for the metadata overflow, where only the title is required.
 */
package com.dortano.player.ui.hudv2.features.metadata

internal data class MetadataState(
    val assetTitle: String,
    val playerLabel: String?,
    val assetDescription: String?,
)
