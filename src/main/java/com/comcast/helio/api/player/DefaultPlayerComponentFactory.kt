/*
 * Builds the Media3 player parts from PlayerSettings, filling each missing setting with a fixed
 * default. initialize must run first: it stores the application context that analyticsCollector
 * and bandwidthMeter read, and it publishes the resolved bandwidth fraction if a subscription is
 * already set. The same resolved fraction feeds the track selection factory, the player config and
 * the initial bitrate estimate, so they stay in step. analyticsCollector also needs subscription
 * to be assigned beforehand.
 */
package com.comcast.helio.api.player

import android.content.Context
import androidx.media3.common.util.Clock
import androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LivePlaybackSpeedControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.f0_2
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory
import androidx.media3.exoplayer.p4_2
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.comcast.helio.subscription.BandwidthFractionEvent
import exo.wrapper.CodecRenderersFactory

class DefaultPlayerComponentFactory(playerSettings: PlayerSettings) : BasePlayer(playerSettings) {

    // region Helper Methods
    private fun resolveBandwidthFraction() = playerSettings.adaptiveTrackSelectionBandwidthFraction ?: 0.50f
    /**
     * Passed as the allocator's individual allocation size in bytes; for example a
     * bufferMultiplier of 1.5 gives 1.5 × 65536 = 98304, and toInt drops any fraction. A
     * multiplier of zero or less gives a size the allocator rejects.
     */
    private fun resolveBitrateLimit(): Int = (playerSettings.bufferMultiplier * 64f * 1024f).toInt()

    /**
     * Fills the factory's maxDurationForQualityDecreaseMs slot, and is 25 s when the setting is
     * null.
     */
    private fun resolveMinBufferMs() = playerSettings.maxDurationForQualityDecreaseMs ?: 25_000
    /**
     * Fills the factory's first slot, minDurationForQualityIncreaseMs, and is 10 s by default.
     */
    private fun resolveBufferForPlaybackMs() = playerSettings.minDurationForQualityIncreaseMs ?: 10_000
    /**
     * Fills minDurationToRetainAfterDiscardMs; like the decrease value, it defaults to 25 s.
     */
    private fun resolveMaxBufferMs() = playerSettings.minDurationToRetainAfterDiscardMs ?: 25_000
    // endregion Helper Methods

    // region PlayerComponentFactory Implementation
    fun createTrackSelectionFactory(): AdaptiveTrackSelection.Factory {
        val resolveMinBufferMs = resolveMinBufferMs()
        val resolveMaxBufferMs = resolveMaxBufferMs()

        // The 1279 and 719 arguments are fixed, unlike the buffer values and the bandwidth
        // fraction, which come from settings.
        // The served Media3's factory takes no video quality selector (playerSettings.videoQualitySelector).
        return AdaptiveTrackSelection.Factory(
                resolveBufferForPlaybackMs(),
                resolveMinBufferMs,
                resolveMaxBufferMs,
                1279,
                719,
                resolveBandwidthFraction(),
                0.75f,
                Clock.DEFAULT,
        )
    }

    override fun loadControl(): LoadControl {
        // Becomes the load control's min buffer; a configured 80_000 is capped at 50_000, while
        // 30_000 passes through unchanged.
        val resolvedPlaybackBufferMs = when (playerSettings.bufferStrategy) {
            // Strategy 1 ignores the configured playback buffer size
            1 -> 50_000
            else -> Math.min(50_000, playerSettings.playbackBufferMs)
        }
        // Both values are used as given; the load control builder throws if either is negative or
        // larger than the resolved min buffer.
        val preferredPlaybackBufferMs = playerSettings.minimumBufferToBeginPlaybackMs
        val preferredRebufferMs = playerSettings.minimumBufferAfterRebufferMs

        // The arguments are min buffer, max buffer fixed at 50_000, buffer for playback and buffer
        // after rebuffer; the built control goes through createSession before it is returned.
        return createSession(
                DefaultLoadControl.Builder()
                        .setAllocator(DefaultAllocator(true, resolveBitrateLimit()))
                        .setBufferDurationsMs(
                                resolvedPlaybackBufferMs,
                                50_000,
                                preferredPlaybackBufferMs,
                                preferredRebufferMs
                        )
                        .build()
        )
    }

    /**
     * Live is always off here; only the resolved fraction is carried.
     */
    override fun playerConfig(): PlayerConfig = FixedBandwidthFractionConfig(resolveBandwidthFraction())

    override fun playbackComponents(): PlaybackComponents = DefaultPlayerComponentProvider()

    /**
     * Throws IllegalArgumentException when no subscription is set, and reads applicationContext,
     * so initialize must have run first.
     */
    override fun analyticsCollector(): RenderersFactory {
        val subscriptionManager = subscription ?: throw IllegalArgumentException("EventSubscriptionManager must be set before creating RenderersFactory")
        val context = applicationContext
        val adapterFactory = DefaultMediaCodecAdapterFactory(applicationContext).apply {
            // Asynchronous codec queueing is forced only when this setting is on; otherwise the
            // adapter factory keeps its own default.
            if (playerSettings.enableAudioVideoOptimizations) {
                forceEnableAsynchronous()
            }
        }

        return CodecRenderersFactory(
            context,
            subscriptionManager,
            playerSettings.audioRenderers,
            playerSettings.metadataRenderers,
            mediaCodecAdapterFactory = adapterFactory,
            enableDecoderFallback = true,
            preferSoftwareVideoDecoders = playerSettings.preferSoftwareVideoDecoders,
            audioStallWorkaroundMode = playerSettings.audioStallWorkaroundMode
        )
    }

    override fun bandwidthMeter(): BandwidthMeter {
        val trackSelectorBuilder = DefaultBandwidthMeter.Builder(applicationContext)

        // Without this setting the builder keeps its own initial estimate; with it, the value is
        // truncated to Int and passed through scaleBitrate with the same fraction the track
        // selector uses.
        playerSettings.initialBitrateEstimate?.let {
            trackSelectorBuilder.setInitialBitrateEstimate(PlayerSettings.scaleBitrate(it.toInt(), resolveBandwidthFraction()))
        }

        return trackSelectorBuilder.build()
    }

    /**
     * Must run before analyticsCollector and bandwidthMeter; the event is published only if
     * subscription was assigned beforehand.
     */
    override fun initialize(applicationContext: Context) {
        this.applicationContext = applicationContext

        subscription?.publish(BandwidthFractionEvent(resolveBandwidthFraction()))
    }
    // endregion PlayerComponentFactory Implementation

    private class DefaultPlayerComponentProvider : PlaybackComponents {
        override fun playerComponent(): p4_2 = f0_2()
        /**
         * Each call builds a new control with the library's defaults.
         */
        override fun playbackControl(): LivePlaybackSpeedControl = DefaultLivePlaybackSpeedControl.Builder().build()
    }

}
