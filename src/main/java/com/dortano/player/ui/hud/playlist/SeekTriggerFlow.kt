package com.dortano.player.ui.hud.playlist

import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Maps [HudTrigger]s into a [Boolean] flow; the value is true when the trigger is [HudTrigger.Seek].
 */
internal class SeekTriggerFlow(
    private val upstream: Flow<HudTrigger>,
) : Flow<Boolean> by upstream.map(
    transform = { trigger ->
        trigger == HudTrigger.Seek
    },
)
