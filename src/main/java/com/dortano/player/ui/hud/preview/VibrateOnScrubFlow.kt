package com.dortano.player.ui.hud.preview

import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the HUD trigger to whether scrubbing should vibrate, which is only the case for
 * [HudTrigger.Seek].
 */
public class VibrateOnScrubFlow(
    private val upstream: Flow<HudTrigger>
) : Flow<Boolean> {
    /**
     * The upstream is collected anew for each collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(VibrateOnScrubCollector(collector))

    public class VibrateOnScrubCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<HudTrigger> {
        // Emits false for every other trigger, so a value is produced for each upstream trigger,
        // not only for seeks.
        override suspend fun emit(value: HudTrigger): Unit = collector.emit(value == HudTrigger.Seek)
    }
}
