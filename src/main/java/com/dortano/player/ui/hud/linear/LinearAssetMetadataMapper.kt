package com.dortano.player.ui.hud.linear

import com.dortano.core.common.extensions.getProgramSlot
import com.dortano.player.model.sessionitem.HudMetadata

/**
 * Maps [HudMetadata.Linear] to [LinearAssetMetadataState] for displaying linear (live TV) asset metadata in the HUD
 * overlay.
 *
 * This mapper extracts linear-specific asset metadata from [HudMetadata.Linear] and
 * converts it into a format suitable for the HUD UI, including channel logo and program slot information.
 *
 * Example usage:
 * ```kotlin
 * val linearMetadata = HudMetadata.Linear(...)
 * val metadataState = linearMetadata.toAssetMetadataState()
 * ```
 *
 * @return The mapped linear asset metadata state ready for display in the HUD.
 */
fun HudMetadata.Linear.toAssetMetadataState() = LinearAssetMetadataState(
    channelLogoImageUrl = channelLogoImageUrl,
    title = title,
    seriesName = seriesName,
    seasonNumber = seasonNumber,
    episodeNumber = episodeNumber,
    programSlot = getProgramSlot(startTime, duration),
)
