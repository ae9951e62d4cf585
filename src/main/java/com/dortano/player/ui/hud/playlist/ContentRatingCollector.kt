/*
 * Maps each HUD visibility value to true only when the HUD is hidden and no ad is playing.
 */
package com.dortano.player.ui.hud.playlist

import kotlinx.coroutines.flow.FlowCollector

public class ContentRatingCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<PlaylistHudVisibility> {
    public override suspend fun emit(value: PlaylistHudVisibility) {
        downstream.emit(!value.visibility.isVisible() && !value.controlsUi.isAdPlaying)
    }
}
