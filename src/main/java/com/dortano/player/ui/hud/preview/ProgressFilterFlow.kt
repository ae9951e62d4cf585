/*
 * Wraps a Long flow so values reach the downstream collector only while the presenter's
 * toggleSubtitleTrackUseCase value is none; the check runs per value, so it follows the latest
 * value.
 */
package com.dortano.player.ui.hud.preview

import hud.isNotNone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops progress updates while [isNotNone] holds for the presenter's current HUD trigger.
 */
public class ProgressFilterFlow(
    private val upstream: Flow<Long>,
    private val presenter: PreviewHudPresenterImpl,
) : Flow<Long> {
    /**
     * Each collect wraps the caller's collector, so filtering is applied anew on every collection.
     */
    override suspend fun collect(collector: FlowCollector<Long>): Unit =
        upstream.collect(ProgressFilterCollector(collector, presenter))

    public class ProgressFilterCollector(
        private val collector: FlowCollector<Long>,
        private val presenter: PreviewHudPresenterImpl,
    ) : FlowCollector<Long> {
        override suspend fun emit(value: Long) {
            // A value arriving while the check fails is dropped, not held for later.
            if (!presenter.toggleSubtitleTrackUseCase.value.isNotNone()) {
                collector.emit(value)
            }
        }
    }
}
