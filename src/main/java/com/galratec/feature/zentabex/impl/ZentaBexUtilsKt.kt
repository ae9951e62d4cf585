/*
 * Converts a player state snapshot into an AssetCampaign built from its summary.
 */
package com.galratec.feature.zentabex.impl

import app.feed.AssetCampaign
import widget.dto.PlayerStateSnapshot

internal fun PlayerStateSnapshot.toSummary(): AssetCampaign = AssetCampaign(summary)
