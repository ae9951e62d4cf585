package com.comcast.helio.api.player

import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.RenderersFactory

import com.comcast.helio.subscription.EventSubscriptionManager
import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector as MediaTrackSelector
import upstream.BandwidthMeter

/**
 * Method contract to help load initial exoplayer media components.
 */
@Instrumented
interface PlayerComponentFactory {
    /**
     * Returns the LoadControl handed to the player; it may wrap another control, such as a
     * memory-limiting one.
     */
    fun loadControl(): LoadControl

    fun trackSelectorParameters(): MediaTrackSelector.Parameters

    fun playbackComponents(): PlaybackComponents

    fun bandwidthMeter(): BandwidthMeter

    fun analyticsCollector(): RenderersFactory

    /**
     * Event subscription manager that components use to publish warnings and player errors; null
     * while none is set (a factory that builds no player, such as the offline licence manager's).
     */
    fun eventSubscriptionManager(): EventSubscriptionManager?

    /**
     * Shared player configuration read while the player components are built.
     */
    fun playerConfig(): PlayerConfig
}
