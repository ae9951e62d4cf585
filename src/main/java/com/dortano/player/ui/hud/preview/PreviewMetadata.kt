package com.dortano.player.ui.hud.preview

/** The preview HUD title. */
data class PreviewMetadata(
    val assetTitle: String?,
)
