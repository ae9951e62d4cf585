/*
 * Holds the current HUD metadata as an observable value that can be set or cleared.
 */
package com.dortano.player.repository

import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.coroutines.flow.Flow

interface HudMetadataRepository {
    fun observeHudMetadata(): Flow<HudMetadata?>
    fun clearHudMetadata()
    fun setHudMetadata(hudMetadata: HudMetadata)
}
