/*
 * Keeps HUD metadata in a state flow that starts at null; observers get the latest value
 * immediately, and clearing emits null.
 */
package com.dortano.player.repository

import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class HudMetadataRepositoryImpl :
    HudMetadataRepository {
    /**
     * A state flow skips a set that equals the current value, so observers are not notified again.
     */
    private val hudMetadataState = MutableStateFlow<HudMetadata?>(null)
    private val hudMetadataFlow: Flow<HudMetadata?> = hudMetadataState

    override fun observeHudMetadata(): Flow<HudMetadata?> = hudMetadataFlow

    override fun clearHudMetadata() {
        hudMetadataState.value = null
    }

    override fun setHudMetadata(hudMetadata: HudMetadata) {
        hudMetadataState.value = hudMetadata
    }
}
